/*
 * Runs AdLoader.runStartup for its owner on a separate thread and swallows any exception, so a
 * failure ends the thread quietly.
 */
package unnamed;

final class StartupThread extends Thread
{
    private final AdLoader owner;

    StartupThread(AdLoader loader)
    {
        owner = loader;
    }

    public final void run()
    {
        try
        {
            AdLoader.runStartup(owner);
        }
        catch(Exception exception)
        {
        }
    }
}
