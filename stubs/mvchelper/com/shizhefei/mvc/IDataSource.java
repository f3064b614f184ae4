// Replacement of MVCHelper's IDataSource (not served by any registry): where the helper asks for
// data. A null return means the answer comes later through MVCHelper.RefreshonPostExecute or
// MoreDonPostExecute.
package com.shizhefei.mvc;

public interface IDataSource<DATA> {
	DATA refresh() throws Exception;

	DATA loadMore() throws Exception;

	boolean hasMore();
}
