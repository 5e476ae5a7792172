/*
 * Shows the saved machines in a list on a settings tab. onCreateView inflates the layout, keeps
 * its context, binds the list view and attaches the item click and long-press listeners. It then
 * loads machines from CombineDao and shows them through the inner adapter. The static accessors
 * let those listener classes reach the fragment's tag, context, list, store and adapter.
 * Exceptions during setup are printed and the view is still returned, possibly without an adapter.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.alert.model.MachineInfoBase;
import app.report.db.CombineDao;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

public class CombineListFragment extends Fragment {

    public final String logTag = CombineListFragment.class.getSimpleName();
	public ArrayList<MachineInfoBase> machines;
	public ListView listView;
	public CombineListAdapter adapter;
    public Context context;
	public CombineDao machineStore;

    public static String getLogTag(CombineListFragment combineListFragment)
    {
        return combineListFragment.logTag;
    }

    public static ArrayList getMachines(CombineListFragment combineListFragment)
    {
        return combineListFragment.machines;
    }

    public static Context getHostContext(CombineListFragment combineListFragment)
    {
        return combineListFragment.context;
    }

	public static CombineDao getMachineStore(CombineListFragment combineListFragment)
	{
		return combineListFragment.machineStore;
	}

	public static CombineListAdapter getAdapter(CombineListFragment combineListFragment)
	{
		return combineListFragment.adapter;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_combine_list_tab_layout, container, false);


		try {

			context = view.getContext();

			// initViews must run before loadMachines, which sets the adapter on listView, and
			// machineStore must be assigned before loadMachines reads from it.
			initViews(view);
			machineStore = CombineDao.getInstance(context);


			loadMachines();


		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}



    public final void initViews(View view) {
        try {
			AppLog.logInfo(logTag, "in initFragUI");

			listView = (ListView) view.findViewById(R.id.mListViewCombine);

			setListeners();

		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	public void loadMachines() {
        machines = machineStore.listTractors();

        // A null result sets no new adapter on the list and leaves the adapter field unchanged.
        if (machines != null) {
            adapter = new CombineListAdapter(context, machines);
            listView.setAdapter(adapter);
        }
    }

	public void setListeners() {
       listView.setOnItemClickListener(new CombineListItemClickListener(this));

       listView.setOnItemLongClickListener(new DeleteMachineLongClickListener(this));
	}

	/**
	 * Serves rows straight from the machine list it was given; each item id is the row position.
	 */
	class CombineListAdapter extends android.widget.BaseAdapter {
		public Context context;
		public ArrayList<MachineInfoBase> machines;
		public LayoutInflater inflater;

		public CombineListAdapter(Context ctx, ArrayList<MachineInfoBase> value) {
			context = ctx;
			machines = value;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return  machines.size();
		}

		public MachineInfoBase getItem(int position) {
			return  machines.get(position);
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup group) {
			MachineInfoBase   gi =           getItem(position);

			// A new row is inflated on every call; the convertView argument is not reused.
			View v = inflater.inflate(R.layout.list_row_layout_combine, group, false);

			TextView tv = (TextView) v.findViewById(R.id.tvCombineNameListRowCombine);
			tv.setText(gi.getMachineName());

			ImageView iv = (ImageView) v.findViewById(R.id.imageViewListRowCombine);

			// The not-registered icon is shown unless both setting-change response flags are 1;
			// for example, flags 1 and 0 show it, while 1 and 1 keep the layout's own image.
			if ((1 == gi.getFlagResponseQSettingChange()) && (1 == gi.getFlagResponseISettingChange()))
			   ;
			else
			   iv.setImageResource(R.drawable.not_registered);

		   return  v;
		}
	}
}
