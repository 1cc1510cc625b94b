package wordlist.ui;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.english.collocation.R;

import model.PhraseItem;

// onclick listener for phrase menu
class PhraseMenuClickListener implements View.OnClickListener {
   final PhraseAdapter adapter;
   final int remembered;
   final int bookmarked;
   final PhraseItem note;
   final int position;

   PhraseMenuClickListener(PhraseAdapter adapter, int remembered, int bookmarked, PhraseItem note, int position) {
      this.adapter = adapter;
      this.remembered = remembered;
      this.bookmarked = bookmarked;
      this.note = note;
      this.position = position;
   }

   @Override
   public void onClick(View x) {
      //Creating the instance of PopupMenu
      PopupMenu popup = new PopupMenu(adapter.context,x);
      //Inflating the Popup using xml file
      popup.inflate(R.menu.phrase_menu);
      //reflecting the current state in the menu items
      if (remembered == 1) {
         // Item 0 is the checkbox entry and shows the remembered state; any value other than 1
         // counts as unchecked.
         popup.getMenu().getItem(0).setChecked(true);
      } else {
         popup.getMenu().getItem(0).setChecked(false);
      }
      if (bookmarked == 1) {
         // This relies on item 2 of phrase_menu being the bookmark entry.
         popup.getMenu().getItem(2).setTitle("Remove bookmark");
      } else {
         popup.getMenu().getItem(2).setTitle("Bookmark");
      }
      popup.show();
      //registering popup with OnMenuItemClickListener
      popup.setOnMenuItemClickListener(new PhraseMenuItemListener(this));
   }
}
