/*
 * Stand-in for the voice SDK's recognition dialog (obfuscated method names kept): the SDK and a
 * microphone are not available, so the dialog holds a text field standing in for the microphone.
 * It names the language chosen in settings/voice_languague, and its confirm hands the text to the
 * listener in the SDK's result shape; blank text gives an empty result list ("nothing heard").
 */
package com.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.alronia.browser.R;
import com.baidu.voicerecognition.android.a.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class VoiceDialogHelper implements DialogInterface.OnClickListener {

    /** Index-paired with settings/voice_languague: 0 Mandarin, 1 Cantonese, 2 English, 3 Sichuanese. */
    private static final int[] languageNames = {
            R.string.languague_putonghua,
            R.string.languague_yueyu,
            R.string.languague_yingyu,
            R.string.languague_chuanpu
    };

    private final Activity activity;
    private e listener;
    private AlertDialog dialog;
    private EditText speechInput;

    public VoiceDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /** Sets the listener that receives the results. */
    public void a(e listener) {
        this.listener = listener;
    }

    /** Shows the dialog and "listens" in the saved language. */
    public void a() {
        int language = activity.getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("voice_languague", 0);
        speechInput = new EditText(activity);
        speechInput.setHint(languageNames[language]);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.voice_input) + " - " + activity.getString(languageNames[language]))
                .setView(speechInput)
                .setPositiveButton(R.string.confirm, this)
                .setNegativeButton(R.string.cancle, null)
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ArrayList<String> results = new ArrayList<String>();
        String text = speechInput.getText().toString().trim();
        if (text.length() > 0) {
            try {
                String parsed = new JSONObject().put("parsed_text", text).toString();
                results.add(new JSONObject().put("json_res", parsed).toString());
            } catch (JSONException ex) {
                // cannot happen for a plain string; the empty list means nothing was heard
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("results_recognition", results);
        if (listener != null) {
            listener.a(bundle);
        }
    }
}
