package wordlist.ui;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.english.collocation.R;

// onclick listener for word menu
class WordMenuClickListener implements View.OnClickListener {
   final WordCursorAdapter adapter;
   final int isRemember;
   final int favorite;
   final int id;
   final String word;
   final int position;

   WordMenuClickListener(WordCursorAdapter adapter, int isRemember, int favorite, int id, String word, int position) {
      this.adapter = adapter;
      this.isRemember = isRemember;
      this.favorite = favorite;
      this.id = id;
      this.word = word;
      this.position = position;
   }

   @Override
   public void onClick(View x) {
      //Creating the instance of PopupMenu
      PopupMenu popup = new PopupMenu(adapter.context, x);
      //Inflating the Popup using xml file
      popup.inflate(R.menu.phrase_menu);
      //reflecting the current state in the menu items
      if (isRemember == 1) {
         // Item 0 shows isRemember; any value other than 1 counts as unchecked.
         popup.getMenu().getItem(0).setChecked(true);
      } else {
         popup.getMenu().getItem(0).setChecked(false);
      }
      if (favorite == 1) {
         // Item 2's bookmark title is driven by the favorite column.
         popup.getMenu().getItem(2).setTitle("Remove bookmark");
      } else {
         popup.getMenu().getItem(2).setTitle("Bookmark");
      }
      popup.show();
      //registering popup with OnMenuItemClickListener
      popup.setOnMenuItemClickListener(new WordMenuItemListener(this));
   }
}
