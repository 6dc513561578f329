/*
 * Stand-in for the unpublished popup library behind popup.menu: how a popup appears (a style
 * number and a duration in milliseconds).
 */
package popup.menu.core;

public class MenuAnimation {

    final int style;
    final long duration;

    public MenuAnimation(int style, long duration) {
        this.style = style;
        this.duration = duration;
    }
}
