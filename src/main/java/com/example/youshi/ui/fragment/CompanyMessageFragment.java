/*
 * Reuses MessageFragment's loading and paging and replaces only the two request hooks, so the
 * first page and every further page come from the company endpoint. The company id is taken when
 * the arguments are set, and the location is read again at every request.
 */
package com.example.youshi.ui.fragment;

import android.os.Bundle;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageFromCompanyRes;

import java.util.List;

/**
 * 企业资讯: the posts of company_id, queried with the current location, shown and paged as
 * MessageFragment shows a product's.
 */
public class CompanyMessageFragment extends MessageFragment {
	public int mCompanyId;

	@Override
	public void setArguments(Bundle pBundle) {
		super.setArguments(pBundle);
		// The bundle must not be null, because both this method and super read from it at once.
		mCompanyId = pBundle.getInt("company_id");
	}

	@Override
	public MyHttpResponse getMessagePage() {
		return YouShiApplication
				.getInstance()
				.getHttpApi()
				.getMessageFromCompany(mCompanyId, page_num, page_size,
						YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
	}

	@Override
	public List<ProductMessage> readMessagePage(MyHttpResponse pHttpResponse) {
		GetMessageFromCompanyRes mRes = (GetMessageFromCompanyRes) pHttpResponse.retObject;
		have_next = mRes.have_next;
		return mRes.mMessageList;
	}
}
