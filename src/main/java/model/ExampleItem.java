package model;

/**
 * An info row: an icon, a title and the text shown when the row is expanded.
 */
public class ExampleItem {
    private final String title;
    private final String text;
    private final int icon;

    public ExampleItem(String title, String text, int icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
