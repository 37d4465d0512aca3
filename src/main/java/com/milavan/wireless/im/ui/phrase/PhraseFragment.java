package com.milavan.wireless.im.ui.phrase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.R;

import java.util.List;

/**
 * Board of favourite phrases of a page (source): the synced ones, and "save" keeps what is typed
 * as a new one (through the add handler); a tap puts a phrase into the input, a long press
 * deletes it (through the delete handler).
 */
public class PhraseFragment extends Fragment {

    private EditText input;
    private PhraseAdd addHandler;
    private PhraseDelete deleteHandler;
    private LinearLayout phrases;

    public static PhraseFragment newInstance(String source) {
        PhraseFragment fragment = new PhraseFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    public void setInput(EditText input) {
        this.input = input;
    }

    public void setAddHandler(PhraseAdd addHandler) {
        this.addHandler = addHandler;
    }

    public void setDeleteHandler(PhraseDelete deleteHandler) {
        this.deleteHandler = deleteHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_phrase_board, container, false);
        phrases = (LinearLayout) root.findViewById(R.id.phrase_list);
        root.findViewById(R.id.phrase_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input == null ? null : input.getText().toString().trim();
                if (addHandler != null && !TextUtils.isEmpty(text)) {
                    addHandler.add(text, new Action<FavoritePhrase>() {
                        @Override
                        public void done(final FavoritePhrase phrase) {
                            if (phrase != null && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addRow(phrase);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String source = getArguments().getString("source");
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                final List<FavoritePhrase> saved = CDSSOrm.newCascadeInstance()
                        .query(QueryBuilder.create(FavoritePhrase.class).whereEquals("source", source));
                Coordinator.getInstance().postUiTask(new Runnable() {
                    @Override
                    public void run() {
                        for (FavoritePhrase phrase : saved) {
                            addRow(phrase);
                        }
                    }
                });
            }
        });
    }

    private void addRow(final FavoritePhrase phrase) {
        final TextView row = new TextView(getContext());
        row.setPadding(24, 16, 24, 16);
        row.setText(phrase.content);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input != null) {
                    input.setText(phrase.content);
                    input.setSelection(input.getText().length());
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteHandler == null) {
                    return false;
                }
                deleteHandler.delete(phrase, new Action<Boolean>() {
                    @Override
                    public void done(final Boolean deleted) {
                        row.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deleted) {
                                    phrases.removeView(row);
                                }
                            }
                        });
                    }
                });
                return true;
            }
        });
        phrases.addView(row);
    }
}
