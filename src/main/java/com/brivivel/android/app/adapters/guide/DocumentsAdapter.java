/*
 * Lists file items in a view that reuses its rows, showing each file's name and an icon chosen by
 * its extension. The base adapter is given the row layout and the holder class, and bindView fills
 * one holder for each item.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.FileItem;

import java.util.List;

import butterknife.InjectView;

public class DocumentsAdapter extends ImmutableListCustomViewAdapter<FileItem, DocumentsAdapter.ViewHolder> {

    @Override
    protected void bindView(ViewHolder holder, FileItem item, int position, View view, ViewGroup viewGroup) {
        // Clears the icon first, so a reused row whose file has no matching extension shows no
        // icon instead of the one it had before.
        holder.icon.setImageDrawable(null);
        // Names are compared in lower case, so "Report.PDF" gets the PDF icon. Checking ".doc"
        // before ".docx" is harmless, since "a.docx" does not end with ".doc".
        if(item.name.toLowerCase().endsWith(".pdf")) {
            holder.icon.setImageResource(R.drawable.ic_pdf);
        } else if(item.name.toLowerCase().endsWith(".ppt")) {
            holder.icon.setImageResource(R.drawable.ic_ppt);
        } else if(item.name.toLowerCase().endsWith(".doc")) {
            holder.icon.setImageResource(R.drawable.ic_doc);
        } else if(item.name.toLowerCase().endsWith(".docx")) {
            holder.icon.setImageResource(R.drawable.ic_docx);
        } else if(item.name.toLowerCase().endsWith(".xls")) {
            holder.icon.setImageResource(R.drawable.ic_xls);
        } else if(item.name.toLowerCase().endsWith(".xlsx")) {
            holder.icon.setImageResource(R.drawable.ic_xlsx);
        } else if(item.name.toLowerCase().endsWith(".pptx")) {
            holder.icon.setImageResource(R.drawable.ic_pptx);
        }
        holder.nameTextView.setText(item.name);
    }

    public DocumentsAdapter(Context context, List<FileItem> items) {
        super(context, R.layout.adapter_item_document, items, DocumentsAdapter.ViewHolder.class);
    }

    public static class ViewHolder {
        @InjectView(R.id.name_text_view) TextView nameTextView;
        @InjectView(R.id.root) View root;

        @InjectView(R.id.icon) ImageView icon;

    }
}
