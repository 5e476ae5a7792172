package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.alert.model.MachineInfoBase;
import app.report.db.MachineDao;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

/**
 * Extension of the Fragment class that shows the contents shown in the Tractor tab of the Settings view.
 *
 */
public class TractorListSettingsTab extends android.support.v4.app.Fragment {

    /**
     * This is an instance field, read through the static getTag helper.
     */
    public final String TAG = TractorListSettingsTab.class.getSimpleName(); // tag used for debugging

    public ListView listView; // list view used by UI to list tractors
    /**
     * The same list instance is shared with the adapter. Removals here must be followed by
     * notifyDataSetChanged.
     */
    public ArrayList<MachineInfoBase> tractors;
    public TractorListAdapter adapter; // adapter used for tractor list view
    public MachineDao store; // used to store tractor data
    public Context context;

    public TractorListSettingsTab() {
        // Required empty public constructor
        AppLog.logInfo(TAG, "in TractorListSettingsTab. in constructor");
    }

    /**
     * Static accessors let the listener classes reach this fragment's state.
     */
    public static String getTag(TractorListSettingsTab tab) {
        return tab.TAG;
    }

    /**
     * Returns the raw type, so callers cast the elements, for example to MachineInfoBase.
     */
    public static ArrayList getTractors(TractorListSettingsTab tab) {
        return tab.tractors;
    }

    public static Context getContext(TractorListSettingsTab tab) {
        return tab.context;
    }

    public static MachineDao getStore(TractorListSettingsTab tab) {
        return tab.store;
    }

    public static TractorListAdapter getAdapter(TractorListSettingsTab tab) {
        return tab.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.settings_tractor_list_tab_layout, container, false);
        AppLog.logInfo(TAG, "in onCreateView");
        try {
            // Need context for getSystemService in the adapter
            context = v.getContext();

            initViews(v);

            // simply get an instance of the singleton object for this view
            store = MachineDao.getInstance(context);

            loadTractors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logInfo(TAG, "in onCreateView. at end");
        return v;
    }

    /**
     * Both listeners keep a reference to this tab and read its fields when they fire.
     */
    public void setListeners() {
        // used in selecting a tractor to send/receive machine trace info
        AppLog.logInfo(TAG, "in setListeners");
        listView.setOnItemClickListener(new TractorItemClickListener(this));
        AppLog.logInfo(TAG, "in setListeners. after onClick");

        listView.setOnItemLongClickListener(new TractorLongClickListener(this));
        AppLog.logInfo(TAG, "in setListeners. after long click");
    }

    public void loadTractors() {
        // get the list of tractors we've communicated with from the database
        tractors = store.listTractors();

        // link UI list view to tractor list
        if (tractors != null) {
            // Initialize the adapter
            adapter = new TractorListAdapter(context, tractors);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Helper method used by onCreateView that sets the properties of
     * stateful objects in the Fragment.
     * @param v         Used to access View objects in the UI.
     */
    public final void initViews(View v) {
        try {
            AppLog.logInfo(TAG, "in initFragment");
            // setListeners must run after the list view is found, because it dereferences it.
            listView = (ListView) v.findViewById(R.id.mListViewTractor);
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TractorListAdapter extends BaseAdapter {

        public ArrayList<MachineInfoBase> tractors;
        // inflater used in getView
        public LayoutInflater inflater;
        public Context context;

        public TractorListAdapter(Context c, ArrayList<MachineInfoBase> data) {
            context = c;
            tractors = data;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return tractors.size();
        }

        @Override
        public MachineInfoBase getItem(int position) {
            return tractors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MachineInfoBase mi = tractors.get(position);

            // Each row is inflated fresh and convertView is ignored, so no stale icon carries over
            // between rows.
            View listViewItem = inflater.inflate(R.layout.list_row_layout, parent, false);

            // setText used to set name of Tractor
            ((TextView) listViewItem.findViewById(R.id.tvTractorName)).setText(mi.getMachineName());

            // There are only 2 cases to consider for which icon to show, registered or not registered.
            ImageView imageViewRegister = (ImageView) listViewItem.findViewById(R.id.imageViewRegister);
            // A row counts as registered only when status and mode are both 1. Otherwise it gets
            // the not-registered icon; registered rows keep the layout's default image.
            if (1 != mi.getFlagResponseQSettingChange() || 1 != mi.getFlagResponseISettingChange()) { // Not registered
                imageViewRegister.setImageResource(R.drawable.not_registered);
            }

            return listViewItem;
        }
    }
}
