package model;

/**
 * The PhraseItem that the list loaders fill from an ECOLLOCATION row.
 */
public class NoteItem extends PhraseItem {
    private int wordId;

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWord(String word) {
        this.title = word;
    }

    public void setNote(String note) {
        this.content = note;
    }
}
