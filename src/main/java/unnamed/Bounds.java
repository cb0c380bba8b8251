/*
 * Holds a mutable rectangle as four public edge coordinates; the second constructor copies another
 * Bounds' edges.
 */
package unnamed;

public final class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Bounds(Bounds b) {
        this(b.left, b.top, b.right, b.bottom);
    }

}
