/*
 * Stand-in for the Baidu voice recognition SDK's result listener (obfuscated name kept): the
 * SDK is not on Maven Central. a(Bundle) is onResults; the bundle holds "results_recognition",
 * an ArrayList<String> whose item 0 is {"json_res":"{\"parsed_text\":\"...\"}"}.
 */
package com.baidu.voicerecognition.android.a;

import android.os.Bundle;

public interface e {
    void a(Bundle results);
}
