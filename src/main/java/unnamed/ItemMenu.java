/*
 * Fixed-size list of labels with one selection index that wraps at both ends; -1 means nothing is
 * selected, and the selected label comes back framed with bars.
 */
package unnamed;

public final class ItemMenu {

    private final String[] items;
    private int selected = -1;

    public ItemMenu(int size) {
        items = new String[size];
    }

    public final void selectPrevious() {
        int itemCount = items.length;
        // With 3 items, -1 becomes 1 and 0 wraps to 2; a menu of size 0 throws
        // ArithmeticException.
        selected = (selected - 1 + itemCount) % itemCount;
    }

    public final void selectNext() {
        int itemCount = items.length;
        // Adding itemCount keeps the operand non-negative; from -1 the first step lands on 0.
        selected = (selected + 1 + itemCount) % itemCount;
    }

    public final void clearSelection() {
        selected = -1;
    }

    public final int getSelected() {
        return selected;
    }

    public final String getItemLabel(int n) {
        if (n != selected) {
            return items[n];
        }
        // For example, the selected item "Play" is returned as "| Play |".
        return "| " + items[n] + " |";
    }

    public final void setItem(int n, String s) {
        items[n] = s;
    }

    public final int size() {
        return items.length;
    }

}
