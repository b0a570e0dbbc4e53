/*
 * Syncs a server-supplied list of app campaigns into a local database and reports which listed
 * apps were installed inside each campaign's date window. requestAPI or requestAPIForApptarget
 * downloads the list into DataList_appTemp. responeData then walks it one entry at a time,
 * enqueuing a select per package on DBThread, and processListener turns each result into an
 * insert, update or delete queued in tempSaveDatas. requestDB runs those actions one after
 * another. When the queue drains, a further chain deletes ended rows, marks installs as state 1,
 * and posts state-1 package ids to the server, raising their state to 2 or 3 on success. Each step
 * starts the next from a listener, so a run has one DB request outstanding at a time.
 */
package com.torlevex.lib_modules.cpi;

import android.content.Context;
import android.os.AsyncTask;

import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.DataRequest;
import com.torlevex.lib_modules.cpi.db.DataRequest.DataProcessListener;
import com.torlevex.lib_modules.cpi.db.data.DataList_app;
import com.torlevex.lib_modules.cpi.db.data.DataList_appTemp;
import com.torlevex.lib_modules.cpi.db.data.Data_app;
import com.torlevex.lib_modules.cpi.db.delete.Delete_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.insert.Insert_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.select.Select_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.update.Update_cpi_DataRequest;
import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.util.MomsID;

import java.util.ArrayList;

public class CPIManager {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CPIManager instance;
	/**
	 * Actions decided by processListener and consumed front-first by requestDB; index 0 is the
	 * entry whose request is currently in flight.
	 */
	private ArrayList<Data_app> tempSaveDatas = new ArrayList<Data_app>();
	/**
	 * The server entry whose DB lookup is pending; set by responeData and cleared by
	 * processListener before it advances.
	 */
	private Data_app tempSaveData;
	private Context context;
	public static String TAG = "__CPIManager__";
	/**
	 * Holds 60 * 60 * 1000 = 3,600,000 ms; requestAPI returns early while less than this has
	 * passed since the stored check time.
	 */
	private static final long MILLISECONDS_OF_A_DAY = 60 * 60 * 1000;

	private CPIManager() {
	}

	/**
	 * Each call replaces the stored context, so later callbacks, including the DB listeners and
	 * NetworkAsyncTask, use the context of the most recent caller.
	 */
	public static CPIManager getInstance(Context context) {
		if (instance == null)
			instance = new CPIManager();
		instance.setContext(context);
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The check time is stored only after a "100" reply, so a failed download is tried again on
	 * the next call. Example: last check at 10,000,000 and now 12,000,000 gives 2,000,000, below
	 * 3,600,000, so nothing is requested.
	 */
	public void requestAPI() {
		DatasClear();
		if ((lib_util.getCurrentMillisecond() - get_CPI_TIME_CHEK(getContext())) < MILLISECONDS_OF_A_DAY) {
			return;
		}
		Lib_http_json_api_get_cpiList cpilist = new Lib_http_json_api_get_cpiList(
				getContext());
		// post performs the HTTP call synchronously on the calling thread; on any failure response
		// stays "" and the comparison below fails.
		cpilist.post();
		if (cpilist.response.equals("100")) {

			put_CPI_TIME_CHEK(getContext(),
					lib_util.getCurrentMillisecond());
			// responeData starts only when the reply listed at least one entry.
			if (DataList_appTemp.getInstance().size() > 0) {
				responeData();
			}
		}

	}

	/**
	 * Same download as requestAPI without the interval check and without updating cpi_checktime.
	 */
	public void requestAPIForApptarget() {
		DatasClear();
		Lib_http_json_api_get_cpiList cpilist = new Lib_http_json_api_get_cpiList(
				getContext());
		cpilist.post();
		if (cpilist.response.equals("100")) {
			if (DataList_appTemp.getInstance().size() > 0) {
				responeData();
			}
		}

	}

	/**
	 * Takes the next downloaded entry and enqueues a package_id lookup whose completion re-enters
	 * here through processListener, so entries are checked one at a time. When next() yields null,
	 * the list is reset with first() and, if any actions were collected, requestDB executes them;
	 * with none, the run ends without the cleanup chain.
	 */
	public void responeData() {
		tempSaveData = DataList_appTemp.getInstance().next();
		if (tempSaveData != null) {
			Select_cpi_DataRequest selectRequest = new Select_cpi_DataRequest();
			selectRequest.setSearch("package_id", tempSaveData.getPackageId());
			selectRequest.setProcessListener(processListener);
			DBThread.getInstance().enqueue(selectRequest);
		} else {
			DataList_appTemp.getInstance().first();
			if (tempSaveDatas.size() > 0) {
				requestDB();
			}
		}
	}

	/**
	 * An existing row, the first in DataList_app, takes the server's dates if they differ and is
	 * deleted once its end date has passed. Otherwise it is rechecked only while its state is
	 * under 2 without a member id, or under 3 with one. Every existing row is queued. A new entry
	 * is queued for insert only if its window contains now.
	 */
	DataProcessListener processListener = new DataProcessListener() {

		public void OnDataProcess(int dataRequest_id, DataRequest request) {

			if (DataList_app.getInstance().size() > 0) {
				Data_app temp = DataList_app.getInstance().get(0);
				temp.setDBAction(Data_app.DBACTION.UPDATE);

				Long end_Date = temp.getEndDate();
				Long start_Date = temp.getStartDate();
				Long current_Date = lib_util.getCurrentMillisecond();
				if (!(end_Date == tempSaveData.getEndDate())
						|| !(start_Date == tempSaveData.getStartDate())) {

					end_Date = tempSaveData.getEndDate();
					start_Date = tempSaveData.getStartDate();
					temp.setEndDate(end_Date);
					temp.setStartDate(start_Date);
				}

				MomsUserData user = new MomsUserData(getContext());
				String strmemId = user.getPrefId();
				if (strmemId.equals("")) {
					if (end_Date < current_Date) {
						temp.setDBAction(Data_app.DBACTION.DELETE);

					} else if (end_Date >= current_Date
							&& start_Date <= current_Date
							&& temp.getState() < 2) {
						String install_date = lib_util
								.requestInstallDateDownGinger(getContext(),
										temp.getPackageId());
						if (!install_date.equals("")) {
							Long lInstallDate = Long.valueOf(install_date);
							// An install inside the window marks state 1; one outside leaves the
							// state unchanged. Example: start 1,000, end 5,000, install 3,000
							// gives state 1, while install 6,000 keeps the old state.
							if (lInstallDate <= end_Date
									&& lInstallDate >= start_Date) {
								temp.setState(1);
								temp.setDBAction(Data_app.DBACTION.UPDATE);
							}
						} else {
							// An empty install date counts as not installed, resetting the state
							// to 0.
							temp.setState(0);
							temp.setDBAction(Data_app.DBACTION.UPDATE);
						}
					}
				} else {

					// Same rules as the branch above except the recheck limit: with a member id, a
					// row at state 2 is still rechecked, and only state 3 stops it.
					if (end_Date < current_Date) {
						temp.setDBAction(Data_app.DBACTION.DELETE);

					} else if (end_Date >= current_Date
							&& start_Date <= current_Date
							&& temp.getState() < 3) {
						String install_date = lib_util
								.requestInstallDateDownGinger(getContext(),
										temp.getPackageId());
						if (!install_date.equals("")) {
							Long lInstallDate = Long.valueOf(install_date);
							if (lInstallDate <= end_Date
									&& lInstallDate >= start_Date) {
								temp.setState(1);
								temp.setDBAction(Data_app.DBACTION.UPDATE);
							}
						} else {
							temp.setState(0);
							temp.setDBAction(Data_app.DBACTION.UPDATE);
						}
					}

				}

				tempSaveDatas.add(temp);

			} else {
				// Guards against a callback arriving with no entry pending.
				if (tempSaveData == null) {
					return;
				}

				tempSaveData.setState(0);
				tempSaveData.setDBAction(Data_app.DBACTION.INSERT);
				Long end_Date = tempSaveData.getEndDate();
				Long start_Date = tempSaveData.getStartDate();
				Long current_Date = lib_util.getCurrentMillisecond();
				// An already ended new entry is not added to tempSaveDatas, so nothing is written
				// for it; an entry whose start is still in the future is dropped the same way.
				if (end_Date < current_Date) {
					tempSaveData.setDBAction(Data_app.DBACTION.NONE);
				} else if (end_Date >= current_Date
						&& start_Date <= current_Date) {
					String install_date = lib_util
							.requestInstallDateDownGinger(getContext(),
									tempSaveData.getPackageId());
					if (!install_date.equals("")) {
						Long lInstallDate = Long.valueOf(install_date);
						if (lInstallDate <= end_Date
								&& lInstallDate >= start_Date) {
							tempSaveData.setState(1);
							tempSaveData.setDBAction(Data_app.DBACTION.INSERT);
						}
					} else {
						tempSaveData.setState(0);
						tempSaveData.setDBAction(Data_app.DBACTION.INSERT);
					}
					tempSaveDatas.add(tempSaveData);
				}
			}

			// Clearing before recursing means the next lookup's callback sees only the entry
			// responeData sets for it.
			tempSaveData = null;
			responeData();
		}

	};

	/**
	 * Executes only the head of tempSaveDatas. The next entry starts from requestDBListener after
	 * the head's request completes, which keeps DB writes in list order.
	 */
	public void requestDB() {
		if (tempSaveDatas.size() > 0) {
			Data_app temp = tempSaveDatas.get(0);
			int db_action = temp.getDBAction();
			switch (db_action) {
			// NONE starts no DB request, so the entry is removed here rather than in
			// requestDBListener.
			case Data_app.DBACTION.NONE:
				tempSaveDatas.remove(0);
				if (tempSaveDatas.size() > 0) {
					requestDB();
				} else {
					searchInstallStateInDB();
					DatasClear();
					tempSaveData = null;
				}
				break;
			case Data_app.DBACTION.INSERT:
				Insert_cpi_DataRequest tempRequest = new Insert_cpi_DataRequest(
						temp);
				tempRequest.setProcessListener(requestDBListener);
				DBThread.getInstance().enqueue(tempRequest);
				break;
			case Data_app.DBACTION.DELETE:
				Delete_cpi_DataRequest deleteRequest = new Delete_cpi_DataRequest();
				deleteRequest.deleteDBToID(temp.getPackageId());
				deleteRequest.setProcessListener(requestDBListener);
				DBThread.getInstance().enqueue(deleteRequest);

				break;
			case Data_app.DBACTION.UPDATE:
				Update_cpi_DataRequest updateRequest = new Update_cpi_DataRequest(
						temp);
				updateRequest.setProcessListener(requestDBListener);
				DBThread.getInstance().enqueue(updateRequest);

				break;
			}

		}
	}

	private DataProcessListener requestDBListener = new DataProcessListener() {

		@Override
		public void OnDataProcess(int dataRequest_id, DataRequest request) {

			// Removes the entry whose request just finished, then continues with the next one or,
			// when the queue is empty, starts the cleanup and reporting chain.
			if (tempSaveDatas.size() > 0) {
				tempSaveDatas.remove(0);
			}
			if (tempSaveDatas.size() > 0) {
				requestDB();
			} else {
				searchInstallStateInDB();
				DatasClear();
				tempSaveData = null;
			}
		}
	};

	/**
	 * Starts the post-sync chain: delete ended rows, then deleteEnditemListener selects the
	 * state-0 rows.
	 */
	private void searchInstallStateInDB() {
		Delete_cpi_DataRequest deleteRequest = new Delete_cpi_DataRequest();
		deleteRequest.deleteEndItem();
		deleteRequest.setProcessListener(deleteEnditemListener);
		DBThread.getInstance().enqueue(deleteRequest);
	}

	private DataProcessListener deleteEnditemListener = new DataProcessListener() {

		public void OnDataProcess(int dataRequest_id, DataRequest request) {
			Select_cpi_DataRequest selectRequest = new Select_cpi_DataRequest();
			selectRequest.setSearchState(0);
			selectRequest.setProcessListener(currentStateListener);
			DBThread.getInstance().enqueue(selectRequest);
		}
	};

	/**
	 * Rechecks every state-0 row against the installed apps. Those installed within their window
	 * move to state 1 in one batch update. whereIsInstallApp runs after that update, or directly
	 * when nothing changed.
	 */
	private DataProcessListener currentStateListener = new DataProcessListener() {

		public void OnDataProcess(int dataRequest_id, DataRequest request) {
			int dataSize = DataList_app.getInstance().size();
			if (dataSize > 0) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 0; i < dataSize; i++) {
					Data_app temp = DataList_app.getInstance().get(i);

					String install_date = lib_util
							.requestInstallDateDownGinger(getContext(),
									temp.getPackageId());
					if (!install_date.equals("")) {
						Long lInstallDate = Long.valueOf(install_date);
						Long end_Date = temp.getEndDate();
						Long start_Date = temp.getStartDate();

						if (lInstallDate <= end_Date
								&& lInstallDate >= start_Date) {
							temp.setState(1);
							list.add(temp.getPackageId());
						}
					}
				}

				if (list.size() > 0) {
					String[] resultArray = new String[list.size()];
					Update_cpi_DataRequest updateRequest = new Update_cpi_DataRequest(
							list.toArray(resultArray), 1);
					updateRequest.setProcessListener(new DataProcessListener() {
						@Override
						public void OnDataProcess(int dataRequest_id,
								DataRequest request) {
							whereIsInstallApp();
						}
					});
					DBThread.getInstance().enqueue(updateRequest);

				} else {
					whereIsInstallApp();
				}

			} else {
				whereIsInstallApp();
			}

		}
	};

	/**
	 * Selects all state-1 rows, so it also picks up rows marked installed in earlier runs that
	 * were not yet reported.
	 */
	private void whereIsInstallApp() {
		Select_cpi_DataRequest selectRequest = new Select_cpi_DataRequest();
		selectRequest.setSearchState(1);
		selectRequest.setProcessListener(currentInstallStateListener);
		DBThread.getInstance().enqueue(selectRequest);
	}

	private DataProcessListener currentInstallStateListener = new DataProcessListener() {

		public void OnDataProcess(int dataRequest_id, DataRequest request) {
			int dataSize = DataList_app.getInstance().size();
			if (dataSize > 0) {
				// Joins the package ids with ';', so a, b and c give "a;b;c" with no trailing
				// separator.
				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < dataSize; i++) {
					if (i == dataSize - 1) {
						sb.append(DataList_app.getInstance().get(i)
								.getPackageId());
					} else {
						sb.append(DataList_app.getInstance().get(i)
								.getPackageId() + ";");
					}
				}

				if (!sb.toString().equals("")) {
					NetworkAsyncTask task = new NetworkAsyncTask();
					task.execute(sb.toString());
				}

			}

		}
	};

	/**
	 * Sends the joined ids with the member and device ids from doInBackground, off the main
	 * thread, then applies the result in onPostExecute on the main thread.
	 */
	class NetworkAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			MomsUserData user = new MomsUserData(getContext());
			String strmemId = user.getPrefId();

			Lib_http_json_api_get_cpiList_act task = new Lib_http_json_api_get_cpiList_act(
					getContext());
			task.post(params[0], strmemId,
					MomsID.getDeviceID(getContext()));

			return task.response;

		}

		@Override
		protected void onPostExecute(String response) {
			// On "100" every row still in DataList_app moves to state 2 when no member id is
			// stored, or to 3 when one is; these are the limits processListener uses to stop
			// rechecking. DataList_app is cleared afterwards whatever the reply.
			if (response.equals("100")) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 0; i < DataList_app.getInstance().size(); i++) {
					list.add(DataList_app.getInstance().get(i).getPackageId());
				}

				if (list.size() > 0) {
					String[] resultArray = new String[list.size()];
					MomsUserData user = new MomsUserData(getContext());
					String strmemId = user.getPrefId();
					Update_cpi_DataRequest updateRequest = new Update_cpi_DataRequest(
							list.toArray(resultArray),
							strmemId.equals("") ? 2 : 3);
					// No follow-up step comes after this state update, so the listener does
					// nothing.
					updateRequest.setProcessListener(new DataProcessListener() {
						@Override
						public void OnDataProcess(int dataRequest_id,
								DataRequest request) {
						}
					});
					DBThread.getInstance().enqueue(updateRequest);

				}
			}

			DataList_app.getInstance().clear();
		}
	}

	/**
	 * Empties the pending action queue; runs at the start of each download and when a run
	 * finishes.
	 */
	public void DatasClear() {
		if (tempSaveDatas.size() > 0)
			tempSaveDatas.clear();
	}

	/**
	 * Defaults to 0 when nothing is stored, so the first requestAPI always downloads.
	 */
	public Long get_CPI_TIME_CHEK(Context context) {
		return Setting_SharePreferences.getInstance().get_Long(context,
				"cpi_checktime", (long) 0);
	}

	public void put_CPI_TIME_CHEK(Context context, Long data) {
		Setting_SharePreferences.getInstance().put_Long(context,
				"cpi_checktime", data);

	}
}
