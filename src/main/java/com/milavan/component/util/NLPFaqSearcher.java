package com.milavan.component.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the assistant's questions from a local FAQ asset (a JSON array of entries with an
 * "answer" and its "keywords" or "questions") before the question goes to the server. An entry
 * scores one point per keyword or listed question found in the question; the best entry with at
 * least minScore points answers. Without the asset nothing is answered locally.
 */
public class NLPFaqSearcher {

    private static class Entry {
        final List<String> words = new ArrayList<>();
        String answer;
    }

    private final List<Entry> entries = new ArrayList<>();

    public NLPFaqSearcher(Context context, String assetName) {
        if (context == null || assetName == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            load(JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            entries.clear();
        }
    }

    private void load(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o == null || o.getString("answer") == null) {
                continue;
            }
            Entry e = new Entry();
            e.answer = o.getString("answer");
            addAll(e.words, o.getJSONArray("keywords"));
            addAll(e.words, o.getJSONArray("questions"));
            if (o.getString("question") != null) {
                e.words.add(o.getString("question"));
            }
            entries.add(e);
        }
    }

    private static void addAll(List<String> to, JSONArray from) {
        if (from == null) {
            return;
        }
        for (int i = 0; i < from.size(); i++) {
            String s = from.getString(i);
            if (s != null && s.trim().length() > 0) {
                to.add(s.trim());
            }
        }
    }

    /** The best local answer with at least minScore hits, or null. */
    public String searchAnswer(String question, int minScore) {
        if (question == null || question.trim().length() == 0) {
            return null;
        }
        String q = question.trim().toLowerCase();
        String best = null;
        int bestScore = 0;
        for (Entry e : entries) {
            int score = 0;
            for (String w : e.words) {
                if (q.contains(w.toLowerCase())) {
                    score++;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = e.answer;
            }
        }
        return bestScore >= Math.max(1, minScore) ? best : null;
    }
}
