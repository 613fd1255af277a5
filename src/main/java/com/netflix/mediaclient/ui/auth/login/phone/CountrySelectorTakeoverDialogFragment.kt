/*
 * Full-screen dialog listing countries with their phone prefixes, filtered by name as the user
 * types. On creation it gets the activity-scoped SdkAuthViewModel, observes its countries,
 * rebuilds the wrapper list and a new adapter on each emission, then asks the view model to fetch
 * the config. Tapping a row hands the PhoneCode to the view model and dismisses the dialog. The
 * listener must exist before the observer builds the adapter, and the observer is registered
 * before the fetch so its result is received.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.lifecycleActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.DialogCountrySelectorTakeoverBinding

/**
 * DialogFragment to display the country selection dialog for phone code
 */
class CountrySelectorTakeoverDialogFragment : AppCompatDialogFragment() {

    /**
     * Assigned in onCreateView before any adapter is built, because each adapter receives it.
     */
    private lateinit var onCountrySelectedListener: OnCountrySelectedListener
    private var countryAdapter: CountryAdapter? = null
    private var sdkAuthViewModel: SdkAuthViewModel? = null
    /**
     * Full, unfiltered list. It is refilled in place on each emission, and search results are
     * filtered copies of it.
     */
    private val phoneCodeList: MutableList<PhoneCodeListWrapper> = ArrayList()

    fun interface OnCountrySelectedListener {
        fun onCountrySelected(phoneCode: PhoneCode)
    }

    /**
     * The window is resized here because the dialog's window exists by onStart, which makes the
     * takeover fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogCountrySelectorTakeoverBinding.inflate(inflater, container, false)
        binding.recyclerView.apply {
            setHasFixedSize(true)
        }
        // May be null, and then no country matches it, so no row is flagged as the current
        // location.
        val currentLocationId = arguments?.getString(ARG_CURRENT_LOCATION_ID)
        onCountrySelectedListener = OnCountrySelectedListener { phoneCode ->
            Log.d(TAG, "onCountrySelected: $phoneCode")
            sdkAuthViewModel?.handleCountryCodeSelected(phoneCode)
            dismiss()
        }
        // Scoped to the host activity, so the selection goes to the same instance the activity's
        // other users see. With no activity this is null and no list is loaded.
        sdkAuthViewModel = this.lifecycleActivity?.let {
            ViewModelProvider(it, SdkAuthViewModelFactory()).get(
                SdkAuthViewModel::class.java
            )
        }

        sdkAuthViewModel?.countries?.observe(this) {
            phoneCodeList.clear()
            // Entries missing a code, prefix or name are skipped. For example, three countries
            // with one lacking a prefix give two rows.
            it.map { countries ->
                if (countries?.code != null && countries.phoneCodePrefix != null && countries?.name?.value != null) {
                    phoneCodeList.add(
                        PhoneCodeListWrapper(
                            PhoneCode(
                                countries.code,
                                countries.phoneCodePrefix,
                                countries.name.value
                            ),
                            countries.code.equals(currentLocationId, ignoreCase = true)
                        )
                    )
                }
            }

            // A fresh adapter replaces the old one on each emission, so any active search filter
            // is not reapplied.
            countryAdapter = CountryAdapter(onCountrySelectedListener, phoneCodeList)

            binding.recyclerView.adapter = countryAdapter

        }
        sdkAuthViewModel?.fetchLoginConfig()
        initToolBar(binding)

        return binding.root
    }

    fun initToolBar(binding: DialogCountrySelectorTakeoverBinding) {
        binding.toolbar.setNavigationOnClickListener { dismissFragment(this) }
        binding.toolbar.inflateMenu(R.menu.toolbar_search_menu)
        val item = binding.toolbar.menu?.findItem(R.id.search)
        val searchView = item?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Matches by case-insensitive name prefix. For example, "un" keeps "United
                // Kingdom" but not "Tunisia". Empty or null text restores the full list.
                if (!TextUtils.isEmpty(newText)) {
                    countryAdapter?.swapData(
                        phoneCodeList.filter {
                            it.phoneCode.name.startsWith(
                                prefix = newText as String,
                                ignoreCase = true
                            )
                        },
                    )

                } else {
                    countryAdapter?.swapData(phoneCodeList)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        searchView?.queryHint = this.getString(R.string.search)
        // Expanding the field at once and taking focus lets the user type without tapping the
        // search icon.
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()
        // collapseItem returns true, which tells SearchView the close was handled, so its default
        // clear-and-iconify step does not run.
        searchView?.setOnCloseListener { collapseItem(item) }
    }

    private fun dismissFragment(countrySelectorTakeoverDialogFragment: CountrySelectorTakeoverDialogFragment) {
        countrySelectorTakeoverDialogFragment.dismiss()
    }

    private fun collapseItem(item: MenuItem?): Boolean {
        return if (item == null) {
            true
        } else {
            item.collapseActionView()
            true
        }
    }

    companion object {
        const val TAG = "CountrySelectorTakeoverDialogFragment"
        const val ARG_CURRENT_LOCATION_ID = "currentLocationId"


        /**
         * A null id is stored as-is, so no country is marked as current.
         */
        @JvmStatic
        fun newInstance(currentLocationCountryId: String? = null) =
            CountrySelectorTakeoverDialogFragment().apply {
                setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog)
                arguments = Bundle().apply {
                    putString(ARG_CURRENT_LOCATION_ID, currentLocationCountryId)
                }
            }
    }


}
