/*
 * Recovers Google Play purchases that were left unconsumed, but only when at least one cno is
 * stored locally. It sets up the billing helper, then queries the inventory. It records each
 * purchase whose cno is not yet in the pay-result database as a missed order, then consumes all of
 * them. Control passes through three asynchronous callbacks in order: setup finished, inventory
 * query finished, consume finished. Every failure path and the final consume callback end in
 * doDispose. The stored cnos are deleted as soon as the query returns, whether the query succeeded
 * or not.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.entity.GooglePayLoad;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.gutils.IabHelper;
import com.evrania.sdk.google.iab.gutils.IabResult;
import com.evrania.sdk.google.iab.gutils.Inventory;
import com.evrania.sdk.google.iab.gutils.Purchase;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoggerHelper;
import com.evrania.sdk.tppay.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * helper in charge of the whole resubmit process
 */
public class IabResubmitOrderHelper {

	/**
	 * Created in the constructor and set to null by doDispose, so once disposed this instance has
	 * no helper left to run another pass.
	 */
	private IabHelper mHelper;
	private Context mCtx;
	/**
	 * Created lazily on the first purchase handled in insertOrderOffToDB, so a run that finds no
	 * purchases never opens the pay-result database.
	 */
	private PayResultDbHelper payResultDbHelper;
	private CnoDbHelper cnoDbHelper;



	public IabResubmitOrderHelper(Context ctx) {
		super();
		this.mCtx = ctx;
		mHelper = new IabHelper(ctx);
		cnoDbHelper = new CnoDbHelper(ctx);
	}


	/**
	 * resubmit orders by the order 'cno'
	 */
	public void resubmitOrder() {
		R2Logger.e("---resubmitOrder starts---");
		ArrayList<String> cnos = cnoDbHelper.getAllCnos();
		// With no stored cnos nothing happens at all: the billing helper is never set up, so the
		// billing service is only touched when there is something to resubmit.
		if (cnos.size()>0) {
			R2Logger.e("---exists cnos to resubmit");
			mHelper.enableDebugLogging(R2LoggerHelper.getInstance().isDebugOn());
			R2Logger.e("---google iab starts to set up---");
			try {
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							R2Logger.e("google iab failed to set up");
							R2Logger.e("IAB SETUP FAILED ["+result.getMessage()+"]");
							doDispose();
						}else {
							R2Logger.e("google iab done setting up,start to query");
							try {
								mHelper.queryInventoryAsync(mGotInventoryListener);
							} catch (Exception e) {
								e.printStackTrace();
								R2Logger.e("exception when iab");
								doDispose();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				R2Logger.e("exception when setup");
				doDispose();
			}

		}
	}

	/**
	 * this is the listener when google iab query items 
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// The cnos are cleared before the result is checked, so a failed query still empties
			// the table and the next resubmitOrder call finds nothing to do.
			if (cnoDbHelper !=null) {
				cnoDbHelper.deleteAllCnos();
			}
			if (result.isSuccess()) {
				R2Logger.i("google iab query succeeded");
				List<Purchase> purList = inventory.getAllPurchases();
				if (purList!=null && purList.size()>0) {
					// Purchases are written to the local database before consumeAsync runs, so
					// their JSON and signature are saved before Play consumes them.
					insertOrderOffToDB(purList); 
					try {
						mHelper.consumeAsync(purList, mConsumeMultiFinishedListener);
					} catch (Exception e) {
						e.printStackTrace();
						R2Logger.e("exception when iab");
						doDispose();
					}
				}
			}else {
				R2Logger.e("google iab query failed");
				R2Logger.e("IAB QUERY INVENTORY FAILED ["+result.getMessage()+"]");
				doDispose();
			}
		}




	};

	/**
	 * this is the call back when consuming async
	 */
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			// Disposes whatever the per-purchase results are; failed consumes are not retried
			// here.
			doDispose();
		}
	};




	/**
	 * insert order to our local database
	 * @param purList pay items
	 */
	private void insertOrderOffToDB(List<Purchase> purList) {
		R2Logger.d("insertOrderOffToDB() is called");

		for (Purchase pur : purList) {
			String payLoad = pur.getDeveloperPayload();
			GooglePayLoad googlePayLoad = new GooglePayLoad(payLoad);
			String userid = googlePayLoad.getUserid();
			String cno = googlePayLoad.getCno();
			String adref = DeviceInfoUtil.getAdref(mCtx);
			if (payResultDbHelper == null) {
				payResultDbHelper = new PayResultDbHelper(mCtx);
			}
			// The cno from the developer payload is the key: purchases already stored under that
			// cno are skipped, so repeated runs do not insert the same order twice.
			boolean alreadyExists = payResultDbHelper.exists(cno);
			if (!alreadyExists) {//not exist in the db
				R2Logger.d("notify OffOrder To SDK Server");
				// "y" marks this row as an order recovered by the resubmit pass rather than one
				// stored during a normal purchase.
				String missed = "y";
				String productId = pur.getSku();
				String iabOrderId = pur.getOrderId();
				String originalJson = pur.getOriginalJson();
				String signature = pur.getSignature();
				String gameid = DeviceInfoUtil.getGameid(mCtx);
				R2PayResult r2PayResult_orderoff = new R2PayResult(mCtx, productId, userid, gameid, cno, iabOrderId, originalJson, signature, adref, missed);
				payResultDbHelper.insertNewPayResult(r2PayResult_orderoff);
			}
		}
		//trigger the offorder async handler
		GoogleIabOrdersHandler.start(mCtx);
	}




	/**
	 * Safe to call more than once: after the first call mHelper is null and later calls do
	 * nothing.
	 */
	private void doDispose(){
		if (mHelper!=null) {
			mHelper.dispose();
			mHelper = null;
		}
	}




}
