/*
 * Binds each Product to a grid cell and reuses cells through a ViewHolder kept in the view's tag,
 * so the child views are looked up once per inflated cell. getView sizes the picture, writes the
 * name and starts an asynchronous load of the image from the server base URL plus the product's
 * image path. The list is held by reference, and the adapter never notifies the grid itself when
 * it changes.
 */
package com.example.youshi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Product;

import java.util.List;

/**
 * Product cells as ProductActivity's grid (item_product_gv): picture and name. A company's
 * products page and the product search show their products with it.
 */
public class ProductGridAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Product> mProductList;

	public ProductGridAdapter(Activity pContext, List<Product> pProductList) {
		mContext = pContext;
		mProductList = pProductList;
	}

	/**
	 * The list the cells show from now on (a new first page replaces the list).
	 */
	public void setProductList(List<Product> pProductList) {
		mProductList = pProductList;
	}

	@Override
	public int getCount() {
		// Throws if the list is null; an empty list gives an empty grid.
		return mProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_product_gv, null);
			holder = new ViewHolder();
			holder.localImageView = (ImageView) convertView.findViewById(R.id.dish_picture);
			holder.localTextView = (TextView) convertView.findViewById(R.id.product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sized as ProductActivity's grid: two columns, width to height 1.28.
		ViewGroup.LayoutParams param = holder.localImageView.getLayoutParams();
		// For example, on a 720-wide screen the width is 720 / 2 - 15 = 345 and the height is
		// (int)(345 / 1.28) = 269.
		param.width = YouShiApplication.SCREEN_WIDTH / 2 - 15;
		param.height = (int) (param.width / 1.28);

		holder.localTextView.setText(mProductList.get(position).getName());

		// Reset first so a recycled cell does not show the previous product's picture while the
		// new one loads.
		holder.localImageView.setImageResource(R.drawable.default_pic);
		YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance()
				.getHttpApi().base_url + mProductList.get(position).getImg().trim(),
				holder.localImageView, YouShiApplication.defaultOptions);

		return convertView;
	}

	public class ViewHolder {
		public ImageView localImageView;
		public TextView localTextView;
	}
}
