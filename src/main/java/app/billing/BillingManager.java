/*
 * Wraps the Play Billing client behind the BasePurchaseManager interface and reports each outcome
 * to the caller's ResultCallback as 0 for success, 1 for failure or 2 for cancel. init posts
 * startBilling, which loads a Properties table, builds the PurchaseHelper and BillingClient, and
 * after connecting replays purchase history so leftover purchases get consumed. startPurchase maps
 * a product key through the properties and sends the handler message 1 (query SKU details, then
 * launch the billing flow) or message 2 (show a confirm dialog). buy and buyWithParams go through
 * PurchaseHelper instead when billing is enabled. Every path writes the single shared request, so
 * a new purchase overwrites the fields that pending callbacks read.
 */
package app.billing;

import app.analytics.PurchaseReporter;
import app.callback.ResultCallback;
import app.engine2.ResourceUtil;
import app.purchase.BasePurchaseManager;
import app.purchase.PurchaseRequest;
import app.store.PurchaseHelper;
import app.store.PurchaseHelperListener;
import app.text.StringTable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.gamehost.runtime.platform.Application;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

/**
 * 
 * 【支付管理器】
 * 主要功能：管理Google Play支付相关的功能
 *
 */
public class BillingManager extends BasePurchaseManager {

	/** 状态回调 */
	private Handler handler;

	/** 支付请求 */
	private PurchaseRequest request;

	/** properties */
	private Properties properties;

	/**
	 * Compared against billing response codes, where 0 is BillingResponseCode.OK.
	 */
	private final int codeOk = 0;
	private final int codePending = 1;

	/**追踪币种*/
	private String currencyCode = null;
	/**追踪价格*/
	private double price = 0.0D;

	/**
	 * Stays null until the runnable posted by init has run startBilling; dispose ends the
	 * connection only if the client reports ready.
	 */
	private com.android.billingclient.api.BillingClient billingClient;

	/**
	 * startPurchase, buy and buyWithParams all write into request and read properties, so this
	 * must have run before any of them is called.
	 */
	private void startBilling() {
		StringTable.load();

		properties = new Properties();
		request = new PurchaseRequest();

		try {
			// The loaded properties map product keys to store SKU ids; startPurchase looks keys up
			// here, and the same table is passed to PurchaseHelper.
			InputStream inputStream = ResourceUtil.openStream("pl/", "Ris9yIQhsO.Dc");
			properties.load(inputStream);
			inputStream.close();
			helper = new PurchaseHelper(entry, helperListener, properties);
			// This listener receives the outcome of every launchBillingFlow call made from
			// skuDetailsListener.
			billingClient = com.android.billingclient.api.BillingClient.newBuilder(entry).enablePendingPurchases().setListener(new com.android.billingclient.api.PurchasesUpdatedListener() {
				@Override
				public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
					// For each purchased item: acknowledge it if needed, schedule the consume,
					// post success, then report the tracked price once.
					if (result.getResponseCode() == codeOk && purchases != null) {
						for (final Purchase purchase : purchases) {
							if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
								if (!purchase.isAcknowledged()) {
									acknowledgePurchase(purchase);
								}

								// Consume runs 2 seconds later with isAgain 1, so if it fails,
								// purchase history is queried again 5 seconds after that.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										consumePurchase(purchase, 1);
									}
								}, 2000L);

								// Success is posted once per purchased item, so a single update
								// carrying two purchases fires the callback twice.
								entry.postRunnable(successRunnable);

								// currencyCode and price are set when the flow launches and are
								// cleared right after reporting. With two purchased items in one
								// update, only the first is tracked, because the second finds
								// currencyCode null.
								if (currencyCode != null && price > 0.0D) {
									PurchaseReporter.trackPurchase(currencyCode, price, purchase);
									price = 0.0D;
									currencyCode = null;
								}
							}
						}
					} else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
						// A user cancellation reports failure (1) here, the same as any other
						// error code, not the cancel code 2.
						entry.postRunnable(failureRunnable);
					} else {
						entry.postRunnable(failureRunnable);
					}
				}
			}).build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a successful setup triggers the history query that consumes purchases left over
		// from earlier sessions.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					queryPurchaseHistory();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {

			}
		});
	}


	/**
	 * 本地查库存
	 */
	private void queryPurchaseHistory() {
		// Results arrive in purchaseHistoryListener.
		billingClient.queryPurchaseHistoryAsync(com.android.billingclient.api.BillingClient.SkuType.INAPP, purchaseHistoryListener);
	}

	/**
	 * 向Google查询可购买具体产品
	 */
	private void querySkuDetails(final PurchaseRequest purchaseRequest) {
		try {
			// Clearing the tracking values here keeps a price from an earlier query from being
			// reported for this purchase.
			currencyCode = null;
			price = 0.0D;

			List<String> skuList = new ArrayList<>();
			skuList.add(purchaseRequest.productId);
			com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(com.android.billingclient.api.BillingClient.SkuType.INAPP);

			// Exactly one SKU is requested; the response is handled by skuDetailsListener.
			billingClient.querySkuDetailsAsync(params.build(), skuDetailsListener);
		} catch (Exception e) {
			entry.postRunnable(failureRunnable);
		}
	}

	/**
	 * 消耗已购买的商品，isAgain为1时消耗失败会在5秒后重新查询
	 */
	private void consumePurchase(Purchase purchase, int isAgain) {
		final int fIsAgain = isAgain;
		com.android.billingclient.api.ConsumeParams.Builder builder = com.android.billingclient.api.ConsumeParams.newBuilder();
		builder.setPurchaseToken(purchase.getPurchaseToken());

		billingClient.consumeAsync(builder.build(), new com.android.billingclient.api.ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult result, String purchaseToken) {
				// Only the purchase-update path passes isAgain 1. The history path passes 0, so a
				// consume that fails after a history requery does not schedule yet another query.
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && fIsAgain == 1) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							queryPurchaseHistory();
						}
					}, 5000);
				}
			}
		});
	}

	private void acknowledgePurchase(Purchase purchase) {
		com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		// acknowledgeListener reads the result code but acts on nothing.
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
	}

	/**
	 * 确认支付弹出窗
	 */
	private void showConfirmDialog(final PurchaseRequest req) {
		// The positive button starts the SKU query when billing is enabled; otherwise it reports
		// success directly without any charge. The negative button reports failure.
		Dialog dialog = new AlertDialog.Builder(entry).setTitle(req.title)
			.setMessage(req.message)
			.setPositiveButton(StringTable.values[43], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (billingEnabled) {
						handler.sendEmptyMessage(1);
					} else {
						entry.postRunnable(successRunnable);
					}
				}
			})
			.setNegativeButton(StringTable.values[44], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					entry.postRunnable(failureRunnable);
				}
			}).create();
		// Because the dialog can't be dismissed by back or outside taps, one of the two buttons
		// always posts a result.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public BillingManager() {
		super();
		// Built with the Handler(Callback) constructor, so it uses the constructing thread's
		// Looper. Both messages act on the request field, not on msg.obj.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						querySkuDetails(request);
						break;
					case 2:
						showConfirmDialog(request);
						break;

				}
				return false;
			}
		});
	}

	@Override
	public void onAttach(Application g) {
		super.onAttach(g);
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		// Setup is deferred onto the entry's runnable queue rather than run inside init.
		entry.postRunnable(new Runnable() {
			@Override
			public void run() {
				startBilling();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 直接购买
	 * title - 标题
	 * content - 内容
	 * productId - 商品ID
	 * resultCallback - 结果回调函数
	 * requestCode - 请求编码
	 * showConfirm - 是否显示支付确认框
	 */
	@Override
	public void startPurchase(String title, String content, String productId,
							  ResultCallback resultCallback, int requestCode,
							  Object data,
							  boolean showConfirm) {

		try {
			request.data = data;
			request.title = title;
			request.message = content;
			request.requestCode = requestCode;
			request.callback = resultCallback;

			// Properties.load reads bytes as ISO-8859-1, so the value is re-encoded back to its
			// raw bytes and decoded as UTF-8. A missing key makes getProperty return null, which
			// throws here and takes the failure branch below.
			request.productId = new String(properties.getProperty(productId).getBytes(
				"ISO-8859-1"), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
			request.productId = null;
			entry.postRunnable(failureRunnable);
			return;
		}

		// Message 1 goes straight to the SKU query. Any other case shows the dialog, whose OK
		// button reports success when billing is disabled.
		if (!showConfirm && billingEnabled) {
			Message m = handler.obtainMessage();
			m.what = 1;
			m.obj = request;
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage();
			m.what = 2;
			m.obj = request;
			handler.sendMessage(m);
		}
	}

	@Override
	public boolean buy(String productId, int requestCode, Object data, ResultCallback resultCallback) {
		try {
			request.data = data;
			request.productId = productId;
			request.requestCode = requestCode;
			request.callback = resultCallback;

			// With billing disabled, a dialog with fixed StringTable texts is shown and true is
			// returned; the actual result arrives later from the dialog's buttons.
			if (!billingEnabled) {
				request.title = StringTable.values[41];
				request.message = StringTable.values[42];

				Message m = handler.obtainMessage();
				m.what = 2;
				m.obj = request;
				handler.sendMessage(m);
				return true;
			}

			// The helper reports its outcome through helperListener.
			return helper.purchase();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean buyWithParams(String productId, int requestCode, Object data, ResultCallback resultCallback, Object... params) {
		try {
			request.data = data;
			request.productId = productId;
			request.requestCode = requestCode;
			request.callback = resultCallback;

			if (!billingEnabled) {
				request.title = StringTable.values[41];
				request.message = StringTable.values[42];

				Message m = handler.obtainMessage();
				m.what = 2;
				m.obj = request;
				handler.sendMessage(m);
				return true;
			}

			return helper.purchaseWithParams(params);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void dispose() {
		request = null;
		if (properties != null)
			properties.clear();
		properties = null;

		// endConnection is called only on a client that exists and is ready.
		if (billingClient != null) {
			if (billingClient.isReady()) {
				billingClient.endConnection();
			}
		}

		handler = null;

		successRunnable = null;
		failureRunnable = null;

		if (helper != null) {
			helper.dispose();
			helper = null;
		}

		helperListener = null;
	}

	@Override
	public boolean isAvailable() {
		// Disabled billing counts as available, since purchases then resolve through the dialog.
		if (!billingEnabled)
			return true;

		return helper.isAvailable();
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public void onDetach(Application g) {
		super.onDetach(g);
	}

	private SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
		@Override
		public void onSkuDetailsResponse(BillingResult result, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
			// Each returned SKU launches a billing flow. An empty list or an error code reports
			// failure.
			if (result.getResponseCode() == codeOk) {
				if (skuDetailsList.size() > 0) {
					for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
						BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

						if (billingClient.launchBillingFlow(entry, billingFlowParams).getResponseCode() == codeOk) {
							currencyCode = skuDetails.getPriceCurrencyCode();
							// Price arrives in micros, so for example 1990000 / 1e6 = 1.99.
							price = skuDetails.getPriceAmountMicros() / 1e6D;
						} else {
							entry.postRunnable(failureRunnable);
						}
					}
				} else {
					entry.postRunnable(failureRunnable);
				}
			} else {
				entry.postRunnable(failureRunnable);
			}
		}
	};

	/**
	 * 支付成功要求请求结果给游戏
	 */
	private Runnable successRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads request when it runs, not when it was posted, so it reports the most recent
			// request's code and data, then logs the product id.
			request.callback.onResult(0, request.requestCode, request.data);
			entry.logEvent(StringTable.values[47], request.productId);
		}
	};

	/**
	 * 支付失败要求请求结果给游戏
	 */
	private Runnable failureRunnable = new Runnable() {
		@Override
		public void run() {
			request.callback.onResult(1, request.requestCode, request.data);
		}
	};

	private Runnable cancelRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted only from helperListener.onCancel; the billing client's own paths never
			// report code 2.
			request.callback.onResult(2, request.requestCode, request.data);
		}
	};

	private PurchaseHelper helper;

	private PurchaseHelperListener helperListener = new PurchaseHelperListener() {

		@Override
		public void onCancel() {// 取消支付
			entry.postRunnable(cancelRunnable);
		}

		@Override
		public void onPurchaseResult(boolean success, boolean flag1) {
			// On success, the callback is notified and a fixed event is logged.
			if (success) {
				entry.postRunnable(successRunnable);
				entry.logEvent(StringTable.values[48],
					StringTable.values[49]);
			} else {
				entry.postRunnable(failureRunnable);
			}
		}
	};

	/**
	 *
	 * queryPurchaseHistoryAsync request callback. Called
	 * to notify that the query for purchase history has finished.
	 * 查看本地库存回调
	 *
	 */
	private PurchaseHistoryResponseListener purchaseHistoryListener = new PurchaseHistoryResponseListener() {
		@Override
		public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records) {
			// Each record is rebuilt as a Purchase from its JSON and signature. Purchased ones are
			// consumed with isAgain 0 and acknowledged if needed; a record whose JSON fails to
			// parse is skipped.
			if (result.getResponseCode() == codeOk && records != null) {
				Purchase purchase;
				for (PurchaseHistoryRecord purchaseHistoryRecord : records) {
					try {
						purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
						if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							consumePurchase(purchase, 0);
							if (!purchase.isAcknowledged()) {
								acknowledgePurchase(purchase);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Callback that indicates that a purchase has been acknowledged.
	 */
	private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult result) {
			// The response code is read but not used.
			result.getResponseCode();
		}
	};
}
