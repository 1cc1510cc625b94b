package model;

/**
 * A word of the bookmark and note lists: its _id, the word as title and its note as content.
 */
public class PhraseItem {
    protected int id;
    protected String title;
    protected String content;
    private int remembered;
    /** The bookmark list holds only rows with favorite = 1. */
    private final int bookmarked = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return content;
    }

    public int getRemembered() {
        return remembered;
    }

    public void setRemembered(int remembered) {
        this.remembered = remembered;
    }

    public int getBookmarked() {
        return bookmarked;
    }
}
