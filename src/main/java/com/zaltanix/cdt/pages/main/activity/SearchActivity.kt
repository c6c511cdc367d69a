/*
 * Searches vessels as the user types and, while the field is empty at start, shows the stored
 * search history. initData makes this activity the text field's TextWatcher and loads the history.
 * afterTextChanged sends one request per edit through getSearchData, whose reply replaces the
 * list's adapter and hides both history labels. Every update installs a new SearchShipAdapter
 * instead of changing the old one, and searchShipAdapter always holds the adapter currently shown.
 */
package com.zaltanix.cdt.pages.main.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.SearchListBean
import com.zaltanix.cdt.model.SearchResultBean
import com.zaltanix.cdt.pages.menu.adapter.SearchShipAdapter
import com.zaltanix.cdt.util.SearchHistoryUtils
import com.zaltanix.cdt.view.components.ClearableEditText
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import java.util.ArrayList

/**
 * @Description:  搜索船舶
 */
class SearchActivity : BaseActivity(), View.OnClickListener, TextWatcher {


    /**
     * Read once when the activity is created; when no one is logged in, requests carry an empty
     * user id.
     */
    private val userModel = LoginManager.getInstance().loginAccount
    private var historyList: MutableList<SearchResultBean> = ArrayList<SearchResultBean>()
    /**
     * Assigned by initHistory during initData, before any text change can replace it.
     */
    private lateinit var searchShipAdapter: SearchShipAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData() {

        // Registering here means each keystroke, paste or clear reaches afterTextChanged and may
        // start a request.
        findViewById<ClearableEditText>(R.id.search_edittext).addTextChangedListener(this)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.canScrollVertically()
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.search_list).layoutManager = layoutManager

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.clear_history).setOnClickListener(this)
        initHistory()

    }

    private fun initHistory() {
        // historyList is replaced with the utility's list and then reversed in place, so entries
        // appear in the reverse of their stored order.
        historyList = SearchHistoryUtils.getHistory()
        // The clear button shows only when there is something to clear; with no history the
        // placeholder text shows instead.
        if (historyList.size > 0) {
            historyList.reverse()
            searchShipAdapter = SearchShipAdapter(this, historyList)
            findViewById<RecyclerView>(R.id.search_list).adapter = searchShipAdapter
            findViewById<TextView>(R.id.clear_history).visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_history).visibility = View.GONE
        } else {
            searchShipAdapter = SearchShipAdapter(this, ArrayList())
            findViewById<RecyclerView>(R.id.search_list).adapter = searchShipAdapter
            findViewById<TextView>(R.id.no_history).visibility = View.VISIBLE
            findViewById<TextView>(R.id.clear_history).visibility = View.GONE
        }

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.clear_history -> {  //清空历史记录
                // Clearing storage and then rerunning initHistory switches the screen to the
                // empty-history state at once.
                SearchHistoryUtils.clearHistory()
                initHistory()

            }
            R.id.back -> {
                finish()
            }
            else -> {

            }
        }
    }

    override fun afterTextChanged(p0: Editable?) {
        // The text is read from the field, not from p0; any non-empty value searches, so typing
        // "ab" sends "a" and then "ab".
        if (!TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.search_edittext).text)) {
            getSearchData(findViewById<ClearableEditText>(R.id.search_edittext).text.toString())
        } else {
            // Emptying the field hides both history labels and shows an empty list; the history is
            // not shown again until initHistory runs.
            searchShipAdapter = SearchShipAdapter(this, ArrayList())
            findViewById<RecyclerView>(R.id.search_list).adapter =
                searchShipAdapter

            findViewById<TextView>(R.id.clear_history).visibility = View.GONE
            findViewById<TextView>(R.id.no_history).visibility = View.GONE
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    private fun getSearchData(inputString: String) {
        val listener = object : SubscriberListener<SearchListBean> {
            override fun onSuccess(searchListBean: SearchListBean) {
                // A late reply for older text is dropped.
                if (inputString != findViewById<ClearableEditText>(R.id.search_edittext).text.toString()) return
                // A reply counts as a success only when both error fields are empty; otherwise it
                // shows an empty list, just as a null or empty result does.
                if (searchListBean.errorcode == "" && searchListBean.errormsg == "") {
                    if (searchListBean.result == null || searchListBean.result.size <= 0) {
                        searchShipAdapter =
                            SearchShipAdapter(
                                this@SearchActivity,
                                ArrayList()
                            )
                    } else {
                        searchShipAdapter =
                            SearchShipAdapter(this@SearchActivity, searchListBean.result)

                    }
                } else {
                    searchShipAdapter = SearchShipAdapter(this@SearchActivity, ArrayList())
                }

                findViewById<RecyclerView>(R.id.search_list).adapter = searchShipAdapter
                findViewById<TextView>(R.id.clear_history).visibility = View.GONE
                findViewById<TextView>(R.id.no_history).visibility = View.GONE
            }

        }
        val subscriber = ProgressSubscriber(this, listener, false)
        // userId falls back to an empty string for a logged-out user, and the typed text is sent
        // exactly as entered, without trimming.
        HttpClientFactory.get(ApiService::class.java, Type.OLD).getSearchShipList(
            if (userModel == null) "" else userModel.userId,
            inputString
        )
            .compose(rxSchedulerHelper())
            .subscribe(subscriber)

    }
}
