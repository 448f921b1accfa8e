/*
 * Joins single views and child adapters into one list adapter. Every lookup first maps the flat
 * position to a piece and an offset inside it by walking the pieces in order, then answers from
 * that piece. Counts are summed afresh on each call, so a child's change in size shows at once,
 * though this adapter sends no change notice of its own. The children's view types are laid side
 * by side in one numbering.
 */
package com.velroto.bestival.tableadapter.twoadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * One adapter over single views and other adapters, showing them in the order they were added.
 */
public class MergeAdapter extends BaseAdapter {

    /** Each piece is a View (one row) or a ListAdapter (its rows). */
    private final ArrayList<Object> pieces = new ArrayList<Object>();

    public void addView(View view) {
        pieces.add(view);
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
    }

    private int size(Object piece) {
        return piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
    }

    /** Returns the index of the piece holding this position, and the position inside it. */
    private int[] locate(int position) {
        // Example: with pieces [view, adapter of 3, view], position 2 skips the view (2 - 1 = 1)
        // and lands in the adapter at 1, giving {1, 1}; position 4 goes 4 - 1 = 3, then 3 - 3 = 0,
        // giving {2, 0}.
        for (int i = 0; i < pieces.size(); i++) {
            int size = size(pieces.get(i));
            if (position < size) {
                return new int[]{i, position};
            }
            position -= size;
        }
        // Reached for positions at or past getCount(); the message shows the position left over
        // after the walk, not the one asked for.
        throw new IndexOutOfBoundsException("position " + position + " past the end");
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : pieces) {
            count += size(piece);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        Object piece = pieces.get(at[0]);
        return piece instanceof View ? piece : ((ListAdapter) piece).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        // The flat position serves as the id, so the children's own ids are never used, and a
        // row's id changes when pieces before it grow or shrink.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Object piece : pieces) {
            if (piece instanceof ListAdapter) {
                count += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        // At least 1, because Android needs a positive type count even when only single views were
        // added.
        return Math.max(count, 1);
    }

    /** Single views are never recycled; each adapter's types follow those of the adapters before it. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (pieces.get(at[0]) instanceof View) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        // Example: with adapters of 2 and 3 types in that order, the second adapter's type 1
        // becomes 2 + 1 = 3.
        int offset = 0;
        for (int i = 0; i < at[0]; i++) {
            if (pieces.get(i) instanceof ListAdapter) {
                offset += ((ListAdapter) pieces.get(i)).getViewTypeCount();
            }
        }
        return offset + ((ListAdapter) pieces.get(at[0])).getItemViewType(at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        Object piece = pieces.get(at[0]);
        // convertView is passed to the child unchanged; the shared type numbering keeps the list
        // from giving a child a recycled view made by another adapter.
        return piece instanceof View ? (View) piece : ((ListAdapter) piece).getView(at[1], convertView, parent);
    }
}
