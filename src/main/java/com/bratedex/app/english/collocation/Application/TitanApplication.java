package com.bratedex.app.english.collocation.Application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

/**
 * Khởi tạo ứng dụng, giữ text-to-speech dùng chung
 */

public class TitanApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getAppContext returns null before that.
     */
    private static Context instance;
    /**
     * This single-permit semaphore serialises writes to textToSpeech in setTextToSpeech.
     */
    static java.util.concurrent.Semaphore ttsLock = new java.util.concurrent.Semaphore(1);
    private static TextToSpeech textToSpeech = null;
    String language = "en";

    /**
     * Nếu getResources() trả null → kill luôn process.
     */
    private void exitIfResourcesMissing() {
        Resources res = this.getResources();
        if (res == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static Context getAppContext() {
        return TitanApplication.instance;
    }

    public synchronized TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public synchronized TextToSpeech setTextToSpeech(TextToSpeech tts) {
        // Acquire the lock for set
        try {
            TitanApplication.ttsLock.acquire();
            textToSpeech = tts;
            ttsLock.release();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return textToSpeech;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so instance is still null while
        // MultiDex.install executes.
        super.attachBaseContext(context);
        // Khởi tạo ngay khi context ứng dụng được gắn
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TitanApplication.instance = this;
        // This runs after instance is assigned and ends the process when getResources() returns
        // null.
        exitIfResourcesMissing();
    }
}
