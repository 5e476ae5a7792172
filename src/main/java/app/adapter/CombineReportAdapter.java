package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.alert.model.MachineInfoBase;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

public class CombineReportAdapter extends BaseAdapter
{
	public Context context;
	public ArrayList<MachineInfoBase> items;
	public LayoutInflater inflater;
	
	public CombineReportAdapter(final Context context, final ArrayList<MachineInfoBase> items)
	{
		// Fails at once on null input, since getCount and getView would need both values later.
		if (context == null || items == null)
		{
			throw new NullPointerException();
		}
		else
		{
			this.context = context;
			this.items = items;
			// The inflator is taken from this context and reused for every row.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return items.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public MachineInfoBase getItem(int position)
	{
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when items change.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{

			// We get a new view from this layout
			convertView = inflater.inflate(R.layout.drawer_item_row_report, null);

			//create a holder object for this view
			ViewHolder holder = new ViewHolder();

			//associate the references with the fields
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_drawer_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_drawer_layout_machine_name);

			//set the holder object as the tag for this view
			convertView.setTag(holder);
		}

		
		
		//get data to use
		MachineInfoBase thisMachineInfoBase = items.get(position);

		// A recycled view still carries the holder set when it was first inflated.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		// Every row gets the same combine icon, whatever type the item is.
		viewHolder.iconView.setImageResource(R.drawable.combine11);

		viewHolder.nameText.setText(thisMachineInfoBase.getMachineName());

		return convertView;
	}
	
	private static class ViewHolder
	{
		public ImageView iconView;
		public TextView nameText;
	}

}
