/*
 * Handles a choice from a word row's popup menu using the id, word, flags and position captured by
 * WordMenuClickListener when the row was bound. Remember and bookmark changes are written to
 * CollocationDatabase and followed by a group reload broadcast instead of a local list change;
 * copy puts only the word on the clipboard; show opens ShowPhraseActivityViewpager with the id,
 * position and group letter.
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

class WordMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   final  WordMenuClickListener clickListener;

   WordMenuItemListener(WordMenuClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      boolean status;
      switch (item.getItemId()) {
         case R.id.menu_check_box:
            status = false;
            if (clickListener.isRemember == 1) {
               status = true;
            }
            // The stored value is the opposite of the bind-time flag: isRemember 1 stores false,
            // any other value stores true.
            CollocationDatabase.getInstance().setRemembered(clickListener.id, !status);
            clickListener.adapter.notifyGroupReload();
            return true;
         case R.id.menu_copy:
            clickListener.adapter.clipboardManager = (ClipboardManager) clickListener.adapter.context.getSystemService(clickListener.adapter.context.CLIPBOARD_SERVICE);
            // Only the word is copied, without the type shown in the row.
            String text = clickListener.word;
            clickListener.adapter.clipData = ClipData.newPlainText("text", text);
            clickListener.adapter.clipboardManager.setPrimaryClip(clickListener.adapter.clipData);
            Toast.makeText(clickListener.adapter.context, "Text Copied", Toast.LENGTH_SHORT).show();

            return true;
         case R.id.menu_show:
            Intent intent = new Intent(clickListener.adapter.context, ShowPhraseActivityViewpager.class);
            Bundle bundle = new Bundle();
            bundle.putInt("VERB_ID", clickListener.id);
            bundle.putInt("REQUEST_FROM", 3);
            bundle.putInt("LISTPOSITION", clickListener.position);
            // May be null if the adapter's group letter was never set.
            bundle.putString("GROUP_LETTER", clickListener.adapter.getGroupLetter());
            intent.putExtras(bundle);
            clickListener.adapter.context.startActivity(intent);
            return true;
         case R.id.menu_bookmark:
            status = false;
            // The favorite flag read at bind time decides the bookmark: 1 stores false and any
            // other value stores true.
            if (clickListener.favorite != 1) {
               status = true;
            }
            CollocationDatabase.getInstance().setBookmarked(clickListener.id, status);
            clickListener.adapter.notifyGroupReload();
            return true;
         default:
            // Every other menu id is reported as handled without any action.
            return true;
      }
   }
}
