// Replacement of MVCHelper's IDataAdapter (not served by any registry): the adapter the helper
// hands the data to.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
	void notifyDataChanged(DATA data, boolean isRefresh);

	DATA getData();
}
