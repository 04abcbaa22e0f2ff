// Stands in for the Baidu speech SDK's EventManagerFactory (com.baidu.speech), which no registry here serves and whose
// recogniser (native library + Baidu's servers) can't run here. create(context, "asr") gives a recogniser that records
// every command it is sent and, on "asr.start", "hears" the text of the system property nwapp.speech: it answers on
// the main thread with asr.ready, asr.begin, asr.partial (final_result), asr.end and asr.finish in the SDK's JSON forms.
// Without the property it finishes with the SDK's "no speech" error instead.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    /** Every command sent to any recogniser, as "name params", in order. */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    public static EventManager create(Context context, String name) {
        return new Recognizer();
    }

    private static class Recognizer implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            SENT.add(name + " " + params);
            if ("asr.start".equals(name)) {
                running = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recognise(System.getProperty("nwapp.speech"));
                    }
                });
            } else if ("asr.cancel".equals(name)) {
                running = false;
                handler.removeCallbacksAndMessages(null);
            }
        }

        private void recognise(String text) {
            try {
                List<String[]> events = new ArrayList<>();
                events.add(new String[]{"asr.ready", "{}"});
                events.add(new String[]{"asr.begin", "{}"});
                JSONObject finish = new JSONObject();
                if (text != null && !text.isEmpty()) {
                    JSONObject partial = new JSONObject();
                    partial.put("results_recognition", new JSONArray().put(text));
                    partial.put("result_type", "final_result");
                    partial.put("best_result", text);
                    partial.put("error", 0);
                    events.add(new String[]{"asr.partial", partial.toString()});
                    finish.put("error", 0);
                    finish.put("sub_error", 0);
                    finish.put("desc", "Speech Recognize success.");
                } else {
                    finish.put("error", 7);
                    finish.put("sub_error", 7001);
                    finish.put("desc", "No recognition result match");
                }
                events.add(new String[]{"asr.end", "{}"});
                events.add(new String[]{"asr.finish", finish.toString()});
                for (String[] e : events) {
                    if (!running) return;
                    for (EventListener l : listeners) l.onEvent(e[0], e[1], null, 0, 0);
                }
                running = false;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
