/*
 * Lists downloadable files and hands a tapped file to the system download manager. newInstance
 * stores a copy of the given list in the fragment arguments. onViewCreated reads the list back,
 * sorts it by lower-cased name and binds it to the list view through a DocumentsAdapter.
 * onItemClick turns the chosen item's url and name into a download request.
 */
package com.brivivel.android.app.fragments.guide;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.DocumentsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnItemClick;
import timber.log.Timber;

public class DocumentsFragment extends BaseAppFragment {

    private static final String PARAM_FILES = "SpeakersInSessionFragment.PARAM_FILES";
    @InjectView(R.id.list) protected ListView mListView;

    public static DocumentsFragment newInstance(List<FileItem> files) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because Bundle takes parcelable lists only as
        // ArrayList; a null files argument fails here.
        args.putParcelableArrayList(PARAM_FILES, new ArrayList<>(files));
        DocumentsFragment fragment = new DocumentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<FileItem> files = getArguments().getParcelableArrayList(PARAM_FILES);
        if (files != null) {
            // The sort ignores case. Utils.nullSafe supplies an empty string when a name can't be
            // read, so such entries sort first: for example "b.pdf", "A.pdf" and a null name end
            // up as the null-named item, then A.pdf, then b.pdf.
            Collections.sort(files,
                    Utils.compareBy(file ->
                            Utils.nullSafe(() -> file.name.toLowerCase(), "")));
        }
        DocumentsAdapter adapter = new DocumentsAdapter(getActivity(), files);
        // Padding is cleared, and the background and cache colour hint are both white, so the list
        // fills the view and stays white while scrolling.
        mListView.setPadding(0, 0, 0, 0);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setAdapter(adapter);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem fileItem = (FileItem) parent.getAdapter().getItem(position);
        try {
            DownloadManager downManager = (DownloadManager) getBaseActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse(fileItem.url));
            // The completion notification is requested only from Honeycomb on, where
            // setNotificationVisibility exists; older devices keep the request's default
            // behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setTitle(fileItem.name);
            downManager.enqueue(request);
            Toast.makeText(getActivity(), getString(R.string.start_loading_message, fileItem.name), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Timber.e(e, "ERROR");
            Utils.showAlert(getActivity(), getString(R.string.something_wrong));
        }
    }
}
