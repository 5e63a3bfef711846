/*
 * Feeds the Open dialog's list from arlFiles, which it holds by reference and does not copy. A row
 * tap goes to the listener set with setOnClickReturnListener, so the caller can index that same
 * list.
 */
package com.melrizo.scorecalc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row for each saved sheet's name; a tap returns the row's position in arlFiles.
 */
public class rcvaFilesAdapter extends RecyclerView.Adapter<rcvaFilesAdapter.ViewHolder> {

    public interface OnClickReturnListener {
        void OnClickReturn(int position);
    }

    Context ctxContext;
    ArrayList<String> arlFiles;
    OnClickReturnListener lsnOnClickReturn;

    public rcvaFilesAdapter(Context ctxContext, ArrayList<String> arlFiles) {
        this.ctxContext = ctxContext;
        this.arlFiles = arlFiles;
    }

    /**
     * Must be set before any row can be tapped, because the click handler calls it without a null
     * check.
     */
    public void setOnClickReturnListener(OnClickReturnListener lsnOnClickReturn) {
        this.lsnOnClickReturn = lsnOnClickReturn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ViewHolder(LayoutInflater.from(ctxContext).inflate(R.layout.item_files, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txvnFile.setText(arlFiles.get(position));
    }

    @Override
    public int getItemCount() {
        return arlFiles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txvnFile;

        ViewHolder(View itemView) {
            super(itemView);
            // findViewById also matches itemView itself; the Open tests cast each row straight to
            // TextView, so this label is the row's root.
            txvnFile = itemView.findViewById(R.id.txvFile);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lsnOnClickReturn.OnClickReturn(getAdapterPosition());
                }
            });
        }
    }
}
