/*
 * Handles a choice from a phrase row's popup menu, using the adapter, item, flags and position
 * held by the PhraseMenuClickListener that opened it. Remember flips the stored flag and the item
 * in memory; copy puts title and detail on the clipboard; show opens ShowPhraseActivityViewpager
 * with the phrase id and position; bookmark stores the new bookmark state and drops the row from
 * the list.
 */
package wordlist.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.english.collocation.Activity.ShowPhraseActivityViewpager;
import com.bratedex.app.english.collocation.R;

import utils.CollocationDatabase;

class PhraseMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   final  PhraseMenuClickListener clickListener;

   PhraseMenuItemListener(PhraseMenuClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      boolean status;
      switch (item.getItemId()) {
         case R.id.menu_check_box:
            status = false;
            if (clickListener.remembered == 1) {
               status = true;
            }
            // The item in memory flips the same way, 1 becoming 0 and any other value becoming 1,
            // so the rebind after the refresh shows the new state.
            clickListener.note.setRemembered(clickListener.remembered == 1 ? 0 : 1);
            // The stored value is the opposite of the snapshot: remembered 1 stores false, anything
            // else stores true.
            CollocationDatabase.getInstance().setRemembered(clickListener.note.getId(), !status);
            clickListener.adapter.notifyDataSetChanged();
            return true;
         case R.id.menu_copy:
            clickListener.adapter.clipboardManager = (ClipboardManager) clickListener.adapter.context.getSystemService(clickListener.adapter.context.CLIPBOARD_SERVICE);
            // A title "make a decision" with detail "decide" gives the two-line text "make a
            // decision", then " - decide".
            String text = clickListener.note.getTitle() + "\n - " +clickListener.note.getDetail();
            clickListener.adapter.clipData = ClipData.newPlainText("text", text);
            clickListener.adapter.clipboardManager.setPrimaryClip(clickListener.adapter.clipData);
            Toast.makeText(clickListener.adapter.context, "Text Copied", Toast.LENGTH_SHORT).show();

            return true;
         case R.id.menu_show:
            Intent intent = new Intent(clickListener.adapter.context, ShowPhraseActivityViewpager.class);
            Bundle bundle = new Bundle();
            bundle.putInt("VERB_ID", clickListener.note.getId());
            // The word menu sends 3 under this same key.
            bundle.putInt("REQUEST_FROM", 1);
            bundle.putInt("LISTPOSITION", clickListener.position);
            intent.putExtras(bundle);
            clickListener.adapter.context.startActivity(intent);
            return true;
         case R.id.menu_bookmark:
            status = false;
            // A snapshot of 1 stores false; 0 or any other value stores true.
            if (clickListener.bookmarked != 1) {
               status = true;
            }
            CollocationDatabase.getInstance().setBookmarked(clickListener.note.getId(), status);
            // The row is removed from the list whether the bookmark was set or cleared.
            clickListener.adapter.items.remove(clickListener.position);
            clickListener.adapter.notifyDataSetChanged();
            return true;
         default:
            // Every other menu id is reported as handled without any action.
            return true;
      }
   }
}
