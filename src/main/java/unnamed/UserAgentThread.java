/*
 * Runs AdLoader.fetchUserAgent for its owner on a separate thread; if it fails, a message and the
 * exception text are printed to standard output.
 */
package unnamed;

final class UserAgentThread extends Thread
{
    private final AdLoader owner;

    UserAgentThread(AdLoader loader)
    {
        owner = loader;
    }

    public final void run()
    {
        try
        {
            AdLoader.fetchUserAgent(owner);
        }
        catch(Exception exception)
        {
            System.out.println("Exeption in get User Agent");
            System.out.println(exception.toString());
        }
    }
}
