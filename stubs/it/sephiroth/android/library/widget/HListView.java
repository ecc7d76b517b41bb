// A small replacement for the HListView library's HListView, written for this app: the app sets no adapter on it, so
// it stays an empty horizontal list.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
