/*
 * Fills the two edit fields from the launching intent and wires the save and back buttons.
 * SaveBookmarkListener receives the title as it arrived, and BookmarkBackListener handles leaving.
 * A system back press goes through the back button, so both ways out share one path.
 */
package com.alronia.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.a.theme.ToastLogger;
import com.alronia.browser.action.BrowserDatabase;

/**
 * Edits one bookmark's title and address. It gets them as "webtitle" and "website"; the title as
 * it was picks the row that a save rewrites.
 */
public class BookmarkEdit extends Activity {
    EditText titleEdit, urlEdit;
    ToastLogger helper;
    BrowserDatabase dbHelper;
    private Button backButton;

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the back button.
        backButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_edit);
        helper = new ToastLogger(this);
        titleEdit = (EditText) findViewById(R.id.bookmark_edit_title);
        urlEdit = (EditText) findViewById(R.id.bookmark_edit_url);
        backButton = (Button) findViewById(R.id.bookmark_edit_back);
        // The title is kept in a local before the user can edit the field, so the save listener
        // still has the unedited value; a missing extra gives null.
        String originalTitle = getIntent().getStringExtra("webtitle");
        titleEdit.setText(originalTitle);
        urlEdit.setText(getIntent().getStringExtra("website"));
        findViewById(R.id.bookmark_edit_save).setOnClickListener(new SaveBookmarkListener(this, originalTitle));
        backButton.setOnClickListener(new BookmarkBackListener(this));
    }
}
