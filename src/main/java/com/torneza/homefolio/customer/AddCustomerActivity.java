/*
 * An Android screen that collects a customer's contact details plus a list of requirement forms,
 * then submits them as a new customer or as an update. The requirement forms cover room range,
 * area, price, orientation, payment, district and business circles. Contact fields are edited
 * directly, while the requirement fields show one form at a time, picked through the
 * CountLinearlayout index strip. isSetFinish copies the on-screen requirement values into
 * requestChildData before any switch, add or save. Fixed option lists come from MyApplication's
 * sharedPreferencesFactory, while source sub-options and a district's business circles are fetched
 * by async tasks and cached in maps keyed by their parent. When the intent carries a
 * CustomerBaseInfo, the screen is pre-filled from it and the mobile phone field is locked.
 */
package com.torneza.homefolio.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.async.BaseResultTask;
import com.torneza.async.BusinessCircleTask;
import com.torneza.async.SourceChildTask;
import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AddCustomerReqeustInfo;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CustomerBaseInfo;
import com.torneza.structure.CustomerDelBizcircleForm;
import com.torneza.structure.CustomerDelForm;
import com.torneza.structure.CustomerGroup;
import com.torneza.structure.ListOptions;
import com.torneza.structure.QuXian;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.view.CountLinearlayout;
import com.torneza.view.picker.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the index strip's callbacks, so selecting, adding or removing a requirement form
 * arrives at onCheckedChange, onAdd and onReduce.
 */
public class AddCustomerActivity extends BaseActivity implements CountLinearlayout.OnCheckedChangeListener,
        CountLinearlayout.OnAddOrReduceClickListener {

    private EditText et_customer_name;
    private EditText et_customer_phone;
    private EditText et_customer_telephone;
    private EditText et_customer_workphone;
    private TextView tv_customer_gender;
    /**
     * Gender options, and the chosen one below; currentGender stays null until a pick or a
     * pre-fill match, and saveCustomer refuses to submit while it is null.
     */
    private List<ListOptions> genderData;
    private ListOptions currentGender;
    private TextView tv_customer_source;
    /**
     * Top-level source options; a complete source needs both currentGroupSource and
     * currentChildSource set.
     */
    private List<ListOptions> sourceGroupData;
    private ListOptions currentGroupSource;
    private ListOptions currentChildSource;
    /**
     * Child source lists cached by group key, so picking the same group again opens its child
     * dialog without another fetch.
     */
    private Map<String, List<ListOptions>> sourceChildMap = new HashMap<String, List<ListOptions>>();
    private TextView tv_customer_group;
    private TextView tv_room_type;
    private EditText et_area_down;
    private EditText et_area_up;
    private EditText et_price_down;
    private EditText et_price_up;
    private TextView tv_price_unit;
    /**
     * Parallel to orientationData: entry i is true when orientationData.get(i) is selected.
     */
    private boolean[] currentOrientation;
    private List<ListOptions> orientationData;
    private TextView tv_orientation;
    private List<ListOptions> paymentData;
    private ListOptions currentPayment;
    private TextView tv_payment;
    private List<QuXian> countyData;
    private QuXian currentCounty;
    private TextView tv_county;
    /**
     * Parallel to businessCircleData, the circles of the current district; null means no circle
     * list is attached yet.
     */
    private boolean[] currentBusinessCircle;
    private List<CustomerDelBizcircleForm> businessCircleData;
    /**
     * Business circle lists cached by district entityCode, filled by businessCircleListener.
     */
    private Map<String, List<CustomerDelBizcircleForm>> businessCircleMap = new HashMap<String, List<CustomerDelBizcircleForm>>();
    private TextView tv_bizcircle;
    /**
     * Read once when the activity is built; it decides the businessType "1" or "2", the payment
     * option list, the price unit label and which payment field of a form is read and written.
     */
    private boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();
    private BusinessCircleTask businessCircleTask;
    private SourceChildTask sourceChildTask;
    private CustomerBaseInfo info;
    private CountLinearlayout ll_index;
    /**
     * Single request object reused by every save; saveCustomer overwrites its fields before each
     * submit.
     */
    private AddCustomerReqeustInfo requestInfo = new AddCustomerReqeustInfo();
    /**
     * One CustomerDelForm per requirement form, in strip order; in edit mode onCreate replaces
     * this list with info.customerDelForms.
     */
    private List<CustomerDelForm> requestChildData = new ArrayList<CustomerDelForm>();
    /**
     * Form currently on screen and its position; isSetFinish stores a rebuilt form back into slot
     * childIndex.
     */
    private CustomerDelForm currentRequestChildInfo;
    private int childIndex;
    /**
     * Set only by onActivityResult; while null, saveCustomer leaves requestInfo.custGroupId as it
     * was.
     */
    private CustomerGroup currentGroup;
    /**
     * True while business circles are being fetched to restore a form's saved selection rather
     * than to open the picker; businessCircleListener branches on it and clears it.
     */
    private boolean isLoad = false;
    /**
     * True while the child source list is fetched to match the edited customer's saved child
     * source instead of opening the child dialog.
     */
    private boolean isUpdateLoadSource = false;
    private BaseResultTask addCustomerTask;

    @Override
    protected void initIntentData(Bundle b) {
        // A missing "info" entry leaves info null, which onCreate takes as add mode.
        info = (CustomerBaseInfo) b.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_add);
        // init must run first: it looks up every view the listener calls below use.
        init();
        tv_customer_gender.setOnClickListener(this);
        tv_customer_source.setOnClickListener(this);
        tv_customer_group.setOnClickListener(this);
        tv_room_type.setOnClickListener(this);
        tv_orientation.setOnClickListener(this);
        tv_payment.setOnClickListener(this);
        tv_county.setOnClickListener(this);
        tv_bizcircle.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Edit mode: the existing customer's base fields and forms are loaded and shown.
        if (info != null) {
            mActionBar.setTitle(R.string.customer_alter_info);
            requestInfo.resetData(info.custId + "", info.custName, info.title, info.phone1, info.phone1Type, info.phone2,
                    info.phone2Type, info.phone3, info.phone3Type, info.delegationSource, info.delegationSourceChild,
                    info.custGroupId, info.customerDelForms);
            requestInfo.businessType = isDeal ? "1" : "2";
            // requestChildData now refers to the same list object as info.customerDelForms, so
            // form edits change that list.
            requestChildData = info.customerDelForms;
            // The first form is shown; childIndex keeps its default of 0 to match.
            currentRequestChildInfo = requestChildData.get(0);
            initBaseData(info);
            resetChildData(currentRequestChildInfo);
            // The mobile number cannot be changed while editing.
            et_customer_phone.setEnabled(false);
        } else {
            mActionBar.setTitle(R.string.customer_add_customer_title);
            requestInfo.businessType = isDeal ? "1" : "2";
            // Add mode starts with one empty form, so the strip and childIndex 0 have an entry to
            // point at.
            currentRequestChildInfo = new CustomerDelForm();
            requestChildData.add(currentRequestChildInfo);
        }
        // Built after requestChildData is final for this mode, since the strip is sized from that
        // list.
        ll_index.setItemCount(requestChildData, this, true);
        ll_index.setOnCheckedChangeListener(this);
        ll_index.setOnAddOrReduceClickListener(this);
        // The price unit label follows the deal or rent mode.
        tv_price_unit.setText(isDeal ? R.string.house_list_filter_price_unit
                : R.string.dynamic_house_price_unit);
    }

    @Override
    protected void onDestroy() {
        // Each task that was started is cancelled, so its listener has less chance to act on views
        // of a finished screen.
        if (sourceChildTask != null) {
            sourceChildTask.cancel(true);
        }
        if (businessCircleTask != null) {
            businessCircleTask.cancel(true);
        }
        if (addCustomerTask != null) {
            addCustomerTask.cancel(true);
        }
        super.onDestroy();
    }

    private void init() {
        // View lookup; every field below is used by the click handlers and by resetChildData.
        et_customer_name = (EditText) findViewById(R.id.et_customer_name);
        et_customer_phone = (EditText) findViewById(R.id.et_customer_phone);
        et_customer_telephone = (EditText) findViewById(R.id.et_customer_telephone);
        et_customer_workphone = (EditText) findViewById(R.id.et_customer_workphone);
        tv_customer_gender = (TextView) findViewById(R.id.tv_customer_gender);
        tv_customer_source = (TextView) findViewById(R.id.tv_customer_source);
        tv_customer_group = (TextView) findViewById(R.id.tv_customer_group);
        tv_room_type = (TextView) findViewById(R.id.tv_room_type);
        et_area_down = (EditText) findViewById(R.id.et_area_down);
        et_area_up = (EditText) findViewById(R.id.et_area_up);
        et_price_down = (EditText) findViewById(R.id.et_price_down);
        et_price_up = (EditText) findViewById(R.id.et_price_up);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_orientation = (TextView) findViewById(R.id.tv_orientation);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_county = (TextView) findViewById(R.id.tv_county);
        tv_bizcircle = (TextView) findViewById(R.id.tv_bizcircle);
        ll_index = (CountLinearlayout) findViewById(R.id.ll_index);

        genderData = MyApplication.getInstance().sharedPreferencesFactory.getGenderData();
        sourceGroupData = MyApplication.getInstance().sharedPreferencesFactory.getSourceData();
        orientationData = MyApplication.getInstance().sharedPreferencesFactory.getOrientationData();
        // Deal and rent use different payment option lists; resetChildData and isSetFinish rely on
        // the same isDeal choice.
        paymentData = isDeal ? MyApplication.getInstance().sharedPreferencesFactory.getPayMethodDealData()
                : MyApplication.getInstance().sharedPreferencesFactory.getPayMethodRentData();
        countyData = MyApplication.getInstance().sharedPreferencesFactory.getCountyData();
    }

    /**
     * Fills the contact fields from an existing customer. Gender and source group are matched by
     * key or value through getOptionsByKey. The source text is shown right away as "group-child",
     * but currentChildSource is set only when the child list arrives, so saving before that toasts
     * the source prompt.
     */
    private void initBaseData(CustomerBaseInfo data) {
        et_customer_name.setText(Tools.trim(data.custName));
        tv_customer_gender.setText(Tools.trim(data.title));
        currentGender = getOptionsByKey(genderData, Tools.trim(data.title));
        et_customer_phone.setText(Tools.trim(data.phone1));
        et_customer_telephone.setText(Tools.trim(data.phone2));
        et_customer_workphone.setText(Tools.trim(data.phone3));
        tv_customer_source.setText(Tools.trim(data.delegationSource) + "-"
                + Tools.trim(data.delegationSourceChild));
        currentGroupSource = getOptionsByKey(sourceGroupData, Tools.trim(data.delegationSource));
        if (currentGroupSource != null) {
            // Marks this fetch as a pre-fill, so sourceChildListener matches
            // info.delegationSourceChild instead of opening the child dialog.
            isUpdateLoadSource = true;
            sourceChildTask = new SourceChildTask(sourceChildListener);
            sourceChildTask.execute(UriUtil.getListOptions(currentGroupSource.key));
        }
        tv_customer_group.setText(Tools.trim(data.custGroupName));
    }

    /**
     * Shows one requirement form on screen and rebuilds the selection state from its strings.
     * Ranges are shown only when both bounds are non-empty; otherwise both sides are cleared.
     * Example: minRooms "2" and maxRooms "3" show "2-3" and set minRoomType 2 and maxRoomType 3.
     */
    private void resetChildData(CustomerDelForm data) {
        if (!Tools.isEmpty(data.minRooms) && !Tools.isEmpty(data.maxRooms)) {
            tv_room_type.setText(data.minRooms + "-" + data.maxRooms);
            minRoomType = DynamicUtil.stringToInteger(data.minRooms);
            maxRoomType = DynamicUtil.stringToInteger(data.maxRooms);
        } else {
            tv_room_type.setText("");
            // Zero room counts mean unset; isSetFinish rejects the form while either is 0.
            minRoomType = 0;
            maxRoomType = 0;
        }
        if (!Tools.isEmpty(data.minArea) && !Tools.isEmpty(data.maxArea)) {
            et_area_down.setText(data.minArea);
            et_area_up.setText(data.maxArea);
        } else {
            et_area_down.setText("");
            et_area_up.setText("");
        }
        if (!Tools.isEmpty(data.minPrice) && !Tools.isEmpty(data.maxPrice)) {
            et_price_down.setText(data.minPrice);
            et_price_up.setText(data.maxPrice);
        } else {
            et_price_down.setText("");
            et_price_up.setText("");
        }
        // A fresh array is made for every form, so one form's orientation picks never carry over
        // to the next.
        currentOrientation = new boolean[orientationData.size()];
        if (Tools.isEmpty(data.orientation)) {
            tv_orientation.setText("");
        } else {
            StringBuffer sb = new StringBuffer();
            // Stored orientations are comma-joined keys (see isSetFinish), matched here by key or
            // value. Example: "1,3" marks the entries whose key is "1" and "3" and shows their
            // values separated by two tabs.
            String[] orientations = data.orientation.split(",");
            if (orientations != null && orientations.length > 0) {
                for (int i = 0; i < orientations.length; i++) {
                    for (int j = 0; j < orientationData.size(); j++) {
                        ListOptions item = orientationData.get(j);
                        if (item.key.equals(orientations[i]) || item.value.equals(orientations[i])) {
                            currentOrientation[j] = true;
                            sb.append(item.value + "\t\t");
                        }
                    }
                }
            }
            tv_orientation.setText(sb.toString());
        }
        // The form keeps deal and rent payment in separate fields; only the one for the current
        // mode is read.
        if (isDeal) {
            if (Tools.isEmpty(data.paymentMode)) {
                currentPayment = null;
            } else {
                currentPayment = getOptionsByKey(paymentData, data.paymentMode);
            }
        } else {
            if (Tools.isEmpty(data.leasePaymentMode)) {
                currentPayment = null;
            } else {
                currentPayment = getOptionsByKey(paymentData, data.leasePaymentMode);
            }
        }
        tv_payment.setText(currentPayment == null ? "" : currentPayment.value);
        StringBuffer sb = new StringBuffer();
        // A district is restored only when both its id and name are present.
        if (!Tools.isEmpty(data.districtId) && !Tools.isEmpty(data.districtName)) {
            currentCounty = new QuXian(data.districtId, data.districtName);
            businessCircleData = businessCircleMap.get(data.districtId);
            currentBusinessCircle = null;
            // When this district's circles are already cached and the form has saved circles, they
            // are matched by id or name right here.
            if (businessCircleData != null && data.customerDelBizcircleForms != null && data.customerDelBizcircleForms.size() > 0) {
                currentBusinessCircle = new boolean[businessCircleData.size()];
                for (int i = 0; i < data.customerDelBizcircleForms.size(); i++) {
                    CustomerDelBizcircleForm form = data.customerDelBizcircleForms.get(i);
                    for (int j = 0; j < businessCircleData.size(); j++) {
                        CustomerDelBizcircleForm item = businessCircleData.get(j);
                        if (item.bizcircleId.equals(form.bizcircleId)
                                || item.bizcircleName.equals(form.bizcircleName)) {
                            currentBusinessCircle[j] = true;
                            sb.append(item.bizcircleName + "\t\t");
                        }
                    }
                }
            } else {
                // Otherwise the circle list is fetched with isLoad set, and businessCircleListener
                // restores the selection from currentRequestChildInfo once it arrives.
                mProgressBar.show();
                isLoad = true;
                businessCircleTask = new BusinessCircleTask(businessCircleListener);
                businessCircleTask.execute(UriUtil.getBusinessCircleList(currentCounty.entityCode));
            }
        } else {
            currentCounty = null;
        }
        tv_county.setText(currentCounty == null ? "" : currentCounty.entityName);
        // The buffer holds names only when circles were matched synchronously above; on the fetch
        // path the listener sets this text later.
        tv_bizcircle.setText(sb.toString());
    }

    /**
     * Linear scan that returns the first option whose key or value equals the given string, so
     * stored keys and display values both match; returns null when nothing matches.
     */
    private ListOptions getOptionsByKey(List<ListOptions> data, String key) {
        ListOptions item = null;
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.key.equals(key) || item.value.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Routes taps on the form's pickers and the save button; the group picker is opened with
     * request code 1, which onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_gender:
                setGender();
                break;
            case R.id.tv_customer_source:
                setSource();
                break;
            case R.id.tv_customer_group:
                goToOthersForResult(SetCustomerGroupActivity.class, null, 1);
                break;
            case R.id.tv_room_type:
                setRoomType();
                break;
            case R.id.tv_orientation:
                setOrientation();
                break;
            case R.id.tv_payment:
                setPayment();
                break;
            case R.id.tv_county:
                setCounty();
                break;
            case R.id.tv_bizcircle:
                setBusinessCircle();
                break;
            case R.id.btn_save:
                saveCustomer();
                break;

            default:
                break;
        }
    }

    /**
     * Validates the base fields in order: name, gender, mobile phone (non-empty, then mobile
     * format), and source group plus child, then the forms through isSetFinish. The first failure
     * shows its prompt and stops. Only when everything passes is requestInfo filled and posted, to
     * the add address when info is null and to the update address otherwise.
     */
    private void saveCustomer() {
        String customerName = Tools.trim(et_customer_name.getText().toString());
        if (Tools.isEmpty(customerName)) {
            ToastUtil.toast(R.string.name_input_prompt);
        } else if (currentGender == null) {
            ToastUtil.toast(R.string.set_gender_prompt);
        } else {
            String phone = Tools.trim(et_customer_phone.getText().toString());
            if (Tools.isEmpty(phone)) {
                ToastUtil.toast(R.string.phone_input_prompt);
            } else if (!Tools.isMobileNumber(phone)) {
                ToastUtil.toast(R.string.phone_input_error);
            } else {
                String tele = Tools.trim(et_customer_telephone.getText().toString());
                String workTele = Tools.trim(et_customer_workphone.getText().toString());
                if (currentGroupSource == null || currentChildSource == null) {
                    ToastUtil.toast(R.string.set_source_prompt);
                } else {
                    if (isSetFinish()) {
                        requestInfo.custName = customerName;
                        requestInfo.title = currentGender.key;
                        requestInfo.phone1 = phone;
                        // Phone types are fixed by field: "1" mobile, "2" telephone, "3" work
                        // phone.
                        requestInfo.phone1Type = "1";
                        requestInfo.Phone2 = tele;
                        requestInfo.Phone2Type = "2";
                        requestInfo.Phone3 = workTele;
                        requestInfo.Phone3Type = "3";
                        requestInfo.delegationSource = currentGroupSource.key;
                        requestInfo.delegationSourceChild = currentChildSource.key;
                        if (currentGroup != null) {
                            requestInfo.custGroupId = currentGroup.custGroupId + "";
                        }
                        requestInfo.customerDelForms = requestChildData;
                        // The progress bar stays up until addCustomerListener dismisses it.
                        mProgressBar.show();
                        addCustomerTask = new BaseResultTask(addCustomerListener, requestInfo);
                        addCustomerTask.execute(info == null ? UriUtil.addCustomer() : UriUtil.updateCustdel());
                    }
                }
            }
        }
    }

    /**
     * Checks the on-screen form, then every other stored form, and returns true only when all are
     * complete. Values that parse to 0 count as missing, so an area of "0" is rejected like an
     * empty one. When the on-screen form passes, it is rebuilt and stored at childIndex before the
     * other forms are checked. It therefore stays stored even if a later form fails.
     */
    private boolean isSetFinish() {
        boolean isSet = false;
        if (minRoomType == 0 || maxRoomType == 0) {
            ToastUtil.toast(R.string.set_room_type_prompt);
        } else {
            int minArea = DynamicUtil
                    .stringToInteger(Tools.trim(et_area_down.getText().toString()));
            if (minArea == 0) {
                ToastUtil.toast(R.string.area_min_input_promot);
            } else {
                int maxArea = DynamicUtil.stringToInteger(Tools.trim(et_area_up.getText()
                        .toString()));
                if (maxArea == 0) {
                    ToastUtil.toast(R.string.area_max_input_promot);
                } else {
                    int minPrice = DynamicUtil.stringToInteger(Tools.trim(et_price_down.getText()
                            .toString()));
                    if (minPrice == 0) {
                        ToastUtil.toast(R.string.price_min_input_prompt);
                    } else {
                        int maxPrice = DynamicUtil.stringToInteger(Tools.trim(et_price_up.getText()
                                .toString()));
                        if (maxPrice == 0) {
                            ToastUtil.toast(R.string.price_max_input_prompt);
                        } else {
                            boolean isSetOrientation = false;
                            if (currentOrientation != null) {
                                for (int i = 0; i < currentOrientation.length; i++) {
                                    if (currentOrientation[i]) {
                                        isSetOrientation = true;
                                        break;
                                    }
                                }
                            }
                            if (!isSetOrientation) {
                                ToastUtil.toast(R.string.set_orientation_prompt);
                            } else if (currentPayment == null) {
                                ToastUtil.toast(R.string.set_payment_prompt);
                            } else if (currentCounty == null) {
                                ToastUtil.toast(R.string.set_county_prompt);
                            } else {
                                boolean isSetBusinessCircle = false;
                                if (currentBusinessCircle != null) {
                                    for (int i = 0; i < currentBusinessCircle.length; i++) {
                                        if (currentBusinessCircle[i]) {
                                            isSetBusinessCircle = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isSetBusinessCircle) {
                                    ToastUtil.toast(R.string.set_bizcircle_prompt);
                                } else {
                                    currentRequestChildInfo = new CustomerDelForm();
                                    currentRequestChildInfo.minRooms = minRoomType + "";
                                    currentRequestChildInfo.maxRooms = maxRoomType + "";
                                    // Bounds are ordered by value whatever order they were typed
                                    // in. Example: area 120 and 80 give minArea "80" and maxArea
                                    // "120"; equal values give the same string for both.
                                    currentRequestChildInfo.minArea = minArea < maxArea ? minArea
                                            + "" : maxArea + "";
                                    currentRequestChildInfo.maxArea = minArea > maxArea ? minArea
                                            + "" : maxArea + "";
                                    currentRequestChildInfo.minPrice = minPrice < maxPrice ? minPrice
                                            + "" : maxPrice + "";
                                    currentRequestChildInfo.maxPrice = minPrice > maxPrice ? minPrice
                                            + "" : maxPrice + "";
                                    StringBuffer orientation = new StringBuffer();
                                    for (int i = 0; i < currentOrientation.length; i++) {
                                        if (currentOrientation[i]) {
                                            orientation.append(orientationData.get(i).key + ",");
                                        }
                                    }
                                    // Drops the trailing comma. Example: selected keys "1" and "3"
                                    // build "1,3," and store "1,3". At least one key was appended,
                                    // because isSetOrientation passed above.
                                    currentRequestChildInfo.orientation = orientation.toString()
                                            .substring(0, orientation.toString().length() - 1);
                                    if (isDeal) {
                                        currentRequestChildInfo.paymentMode = currentPayment.key;
                                    } else {
                                        currentRequestChildInfo.leasePaymentMode = currentPayment.key;
                                    }
                                    currentRequestChildInfo.districtId = currentCounty.entityCode;
                                    currentRequestChildInfo.districtName = currentCounty.entityName;
                                    // Stores the circle objects from the current district's list,
                                    // taken by the indexes checked in currentBusinessCircle.
                                    currentRequestChildInfo.customerDelBizcircleForms = new ArrayList<CustomerDelBizcircleForm>();
                                    for (int i = 0; i < currentBusinessCircle.length; i++) {
                                        if (currentBusinessCircle[i]) {
                                            currentRequestChildInfo.customerDelBizcircleForms.add(businessCircleData.get(i));
                                        }
                                    }
                                    // Appends when childIndex points past the end; otherwise it
                                    // replaces the stored form in place.
                                    if (requestChildData.size() <= childIndex) {
                                        requestChildData.add(currentRequestChildInfo);
                                    } else {
                                        requestChildData.set(childIndex, currentRequestChildInfo);
                                    }
                                    // The other forms are checked only by their stored strings
                                    // being non-empty, in the same order of prompts as the
                                    // on-screen checks.
                                    for (int i = 0; i < requestChildData.size(); i++) {
                                        if (i != childIndex) {
                                            CustomerDelForm item = requestChildData.get(i);
                                            if (Tools.isEmpty(item.minRooms)
                                                    || Tools.isEmpty(item.maxRooms)) {
                                                ToastUtil.toast(R.string.set_room_type_prompt);
                                                return false;
                                            } else if (Tools.isEmpty(item.minArea)
                                                    || Tools.isEmpty(item.maxArea)) {
                                                ToastUtil.toast(R.string.area_input_promot);
                                                return false;
                                            } else if (Tools.isEmpty(item.minPrice)
                                                    || Tools.isEmpty(item.maxPrice)) {
                                                ToastUtil.toast(R.string.price_input_prompt);
                                                return false;
                                            } else if (Tools.isEmpty(item.orientation)) {
                                                ToastUtil.toast(R.string.set_orientation_prompt);
                                                return false;
                                            } else if (isDeal) {
                                                if (Tools.isEmpty(item.paymentMode)) {
                                                    ToastUtil.toast(R.string.set_payment_prompt);
                                                    return false;
                                                }
                                            } else {
                                                if (Tools.isEmpty(item.leasePaymentMode)) {
                                                    ToastUtil.toast(R.string.set_payment_prompt);
                                                    return false;
                                                }
                                            }
                                            if (Tools.isEmpty(item.districtId)
                                                    || Tools.isEmpty(item.districtName)) {
                                                ToastUtil.toast(R.string.set_county_prompt);
                                                return false;
                                            } else if (item.customerDelBizcircleForms == null
                                                    || item.customerDelBizcircleForms.isEmpty()) {
                                                ToastUtil.toast(R.string.set_bizcircle_prompt);
                                                return false;
                                            }
                                        }
                                    }
                                    isSet = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isSet;
    }

    /**
     * With no gender options loaded, the tap does nothing.
     */
    private void setGender() {
        if (genderData != null && genderData.size() > 0) {
            showGenderDialog(genderData);
        }
    }

    private void showGenderDialog(final List<ListOptions> data) {
        showSingleSelectDialog(R.string.set_gender, getStringArrayData(data),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index which matches the list position, since getStringArrayData builds
                        // the items in list order.
                        currentGender = data.get(which);
                        tv_customer_gender.setText(currentGender.value);
                    }
                });
    }

    private void setSource() {
        if (sourceGroupData != null && sourceGroupData.size() > 0) {
            showSourceGroupDialog(sourceGroupData);
        }
    }

    /**
     * Picking a group stores it at once. Its child list is then shown from the cache, or fetched,
     * in which case sourceChildListener opens the child dialog.
     */
    private void showSourceGroupDialog(final List<ListOptions> data) {
        showSingleSelectDialog(R.string.set_source, getStringArrayData(data),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        currentGroupSource = data.get(which);
                        if (sourceChildMap.containsKey(currentGroupSource.key)) {
                            showSourceChildDialog(sourceChildMap.get(currentGroupSource.key));
                        } else {
                            mProgressBar.show();
                            sourceChildTask = new SourceChildTask(sourceChildListener);
                            sourceChildTask.execute(UriUtil
                                    .getListOptions(currentGroupSource.key));
                        }
                    }
                });
    }

    private void showSourceChildDialog(final List<ListOptions> data) {
        showSingleSelectDialog(R.string.set_source, getStringArrayData(data),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The source text is rebuilt as "group-child" from the display values.
                        currentChildSource = data.get(which);
                        tv_customer_source.setText(currentGroupSource.value + "-"
                                + currentChildSource.value);
                    }
                });
    }

    /**
     * Chosen room range; 0 means unset. The pickers below offer 1 to 10.
     */
    private int minRoomType;
    private int maxRoomType;
    /**
     * Pickers of the most recently opened room dialog, read by its OK button.
     */
    private NumberPicker np_min;
    private NumberPicker np_max;

    /**
     * Builds a dialog from the dialog_time_picker layout, using the hour picker for the minimum
     * and the minute picker for the maximum. Cancel leaves the stored range unchanged, and the
     * dialog cannot be dismissed by the back key.
     */
    private void setRoomType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_room_type);
        builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                minRoomType = np_min.getValue();
                maxRoomType = np_max.getValue();
                tv_room_type.setText(minRoomType + "-" + maxRoomType);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
        np_min = (NumberPicker) view.findViewById(R.id.np_hour);
        np_max = (NumberPicker) view.findViewById(R.id.np_minute);

        np_min.setMaxValue(10);
        np_min.setMinValue(1);
        np_min.setFocusable(true);
        np_min.setFocusableInTouchMode(true);
        // An unset range starts both pickers at 1, and a saved range reopens on its values.
        np_min.setValue(minRoomType > 0 ? minRoomType : 1);
        np_min.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Raising the minimum lifts the maximum's lower bound, keeping max >= min.
                // Example: moving min to 4 makes 4 the lowest max.
                np_max.setMinValue(newVal);
            }
        });

        np_max.setMaxValue(10);
        np_max.setMinValue(1);
        np_max.setFocusable(true);
        np_max.setFocusableInTouchMode(true);
        np_max.setValue(maxRoomType > 0 ? maxRoomType : 1);

        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setOrientation() {
        if (orientationData != null && orientationData.size() > 0) {
            showOrientationDialog(orientationData);
        }
    }

    /**
     * The checks are edited on a copy, so Cancel or dismissing the dialog leaves
     * currentOrientation unchanged; OK swaps the copy in and rebuilds the text.
     */
    private void showOrientationDialog(final List<ListOptions> data) {
        if (currentOrientation == null) {
            // Created lazily when no form has set it yet.
            currentOrientation = new boolean[orientationData.size()];
        }
        final boolean[] temp = new boolean[data.size()];
        for (int i = 0; i < currentOrientation.length; i++) {
            temp[i] = currentOrientation[i];
        }
        showMultiSelectDialog(R.string.set_orientation, getStringArrayData(data), temp,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        temp[which] = isChecked;
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The temp array itself becomes the selection; a later open copies it
                        // again, so the two never share edits.
                        currentOrientation = temp;
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < currentOrientation.length; i++) {
                            if (currentOrientation[i]) {
                                sb.append(data.get(i).value + "\t\t");
                            }
                        }
                        tv_orientation.setText(sb.toString());
                    }
                });
    }

    private void setPayment() {
        if (paymentData != null && paymentData.size() > 0) {
            showPaymentDialog(paymentData);
        }
    }

    /**
     * Choosing an item updates the payment and its text at once.
     */
    private void showPaymentDialog(final List<ListOptions> data) {
        showSingleSelectDialog(R.string.set_payment, getStringArrayData(data),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentPayment = data.get(which);
                        tv_payment.setText(currentPayment.value);
                    }
                });
    }

    private void setCounty() {
        if (countyData != null && countyData.size() > 0) {
            showCountyDialog(countyData);
        }
    }

    /**
     * Lists districts by entityName; the chosen index maps straight back to data.
     */
    private void showCountyDialog(final List<QuXian> data) {
        String[] countys = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            countys[i] = data.get(i).entityName;
        }
        showSingleSelectDialog(R.string.set_county, countys, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentCounty = data.get(which);
                tv_county.setText(currentCounty.entityName);
                // Circles belong to a district, so changing the district clears them, and the user
                // must pick circles again before saving.
                tv_bizcircle.setText("");
                businessCircleData = null;
                currentBusinessCircle = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only the group picker's request code 1 with result code 1 and a "data" entry is handled;
        // anything else is ignored.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            CustomerGroup customerGroup = (CustomerGroup) data.getSerializable("data");
            if (customerGroup != null) {
                currentGroup = customerGroup;
                tv_customer_group.setText(currentGroup.groupName);
            }
        }
    }

    /**
     * Circles need a district first. The list comes from the cache when present; otherwise it is
     * fetched, and the listener opens the dialog because isLoad is false on this path.
     */
    private void setBusinessCircle() {
        if (currentCounty != null) {
            if (businessCircleMap.containsKey(currentCounty.entityCode)) {
                showBusinessCircleDialog(businessCircleMap.get(currentCounty.entityCode));
            } else {
                mProgressBar.show();
                businessCircleTask = new BusinessCircleTask(businessCircleListener);
                businessCircleTask.execute(UriUtil.getBusinessCircleList(currentCounty.entityCode));
            }
        } else {
            ToastUtil.toast(R.string.set_county_prompt);
        }
    }

    private void showBusinessCircleDialog(final List<CustomerDelBizcircleForm> data) {
        // Set before the dialog, so the OK handler's indexes map onto the list that was shown.
        businessCircleData = data;
        // Opening this dialog starts with nothing checked; the current selection stays until OK
        // with at most three picks commits new ones.
        if (currentBusinessCircle == null) {
            currentBusinessCircle = new boolean[data.size()];
        }
        final boolean[] temp = new boolean[data.size()];
        String[] items = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            items[i] = data.get(i).bizcircleName;
        }
        showMultiSelectDialog(R.string.set_bizcircle, items, temp,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        temp[which] = isChecked;
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Four or more picks are refused with a toast, and the previous selection
                        // and text stay as they were.
                        if (!isOverThreeSelect(temp)) {
                            currentBusinessCircle = temp;
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < currentBusinessCircle.length; i++) {
                                if (currentBusinessCircle[i]) {
                                    sb.append(businessCircleData.get(i).bizcircleName + "\t\t");
                                }
                            }
                            tv_bizcircle.setText(sb.toString());
                        } else {
                            ToastUtil.toast(R.string.select_bizcircle_limit);
                        }
                    }
                });
    }

    /**
     * Counts the true entries and reports whether there are more than three. Example: {true,
     * false, true, true, true} counts 4 and returns true; exactly 3 returns false.
     */
    protected boolean isOverThreeSelect(boolean[] list) {
        boolean over = false;
        int selectCount = 0;
        for (boolean b : list) {
            if (b) {
                selectCount++;
            }
        }
        if (selectCount > 3) {
            over = true;
        }
        return over;
    }

    /**
     * Display values in list order, so a dialog index i refers to data.get(i).
     */
    private String[] getStringArrayData(List<ListOptions> data) {
        String[] array = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            array[i] = data.get(i).value;
        }
        return array;
    }

    /**
     * Plain item list: a tap passes the item index to onClickListener, and back or a tap outside
     * closes the dialog without a choice.
     */
    private void showSingleSelectDialog(int titleResID, String[] items,
                                        DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleResID);
        builder.setItems(items, onClickListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Check toggles go to listener and OK goes to onClickListener; the neutral Cancel, back and
     * outside taps only close the dialog.
     */
    private void showMultiSelectDialog(int titleResID, String[] items, boolean[] checkedItems,
                                       DialogInterface.OnMultiChoiceClickListener listener,
                                       DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleResID);
        builder.setMultiChoiceItems(items, checkedItems, listener);
        builder.setPositiveButton(R.string.btn_sure, onClickListener);
        builder.setNeutralButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Caches the result under the group that is current when it arrives. On the edit pre-fill path
     * it matches the customer's saved child source by key or value; otherwise it opens the child
     * picker. A null or empty result only hides the progress bar.
     */
    private OnPostResultListener<List<ListOptions>> sourceChildListener = new OnPostResultListener<List<ListOptions>>() {

        @Override
        public void onPostResult(List<ListOptions> result) {
            mProgressBar.dismiss();
            if (result != null && result.size() > 0) {
                sourceChildMap.put(currentGroupSource.key, result);
                if (isUpdateLoadSource) {
                    isUpdateLoadSource = false;
                    currentChildSource = getOptionsByKey(result, info.delegationSourceChild);
                } else {
                    showSourceChildDialog(result);
                }
            }
        }
    };

    /**
     * Caches the circles under the current district. With isLoad false it opens the picker. With
     * isLoad true it restores the on-screen form's saved circles, matched by id or name, without a
     * dialog. isLoad is cleared whether or not the result has data.
     */
    private OnPostResultListener<List<CustomerDelBizcircleForm>> businessCircleListener = new OnPostResultListener<List<CustomerDelBizcircleForm>>() {

        @Override
        public void onPostResult(List<CustomerDelBizcircleForm> result) {
            mProgressBar.dismiss();
            if (result != null && result.size() > 0) {
                businessCircleMap.put(currentCounty.entityCode, result);
                if (!isLoad) {
                    showBusinessCircleDialog(result);
                } else {
                    businessCircleData = result;
                    // A fresh array sized to the loaded list, so its indexes line up with
                    // businessCircleData.
                    currentBusinessCircle = new boolean[businessCircleData.size()];
                    StringBuffer sb = new StringBuffer();
                    if (currentRequestChildInfo != null && currentRequestChildInfo.customerDelBizcircleForms != null) {
                        for (int i = 0; i < currentRequestChildInfo.customerDelBizcircleForms.size(); i++) {
                            CustomerDelBizcircleForm form = currentRequestChildInfo.customerDelBizcircleForms.get(i);
                            for (int j = 0; j < businessCircleData.size(); j++) {
                                CustomerDelBizcircleForm item = businessCircleData.get(j);
                                if (item.bizcircleId.equals(form.bizcircleId)
                                        || item.bizcircleName.equals(form.bizcircleName)) {
                                    currentBusinessCircle[j] = true;
                                    sb.append(item.bizcircleName + "\t\t");
                                }
                            }
                        }
                    }
                    tv_bizcircle.setText(sb.toString());
                    isLoad = false;
                }
            } else {
                isLoad = false;
            }
        }
    };

    /**
     * result 1 means success and closes the screen; the server message is shown in both cases, and
     * a null result shows a generic error.
     */
    private OnPostResultListener<BaseResult> addCustomerListener = new OnPostResultListener<BaseResult>() {

        @Override
        public void onPostResult(BaseResult result) {
            mProgressBar.dismiss();
            if (result != null) {
                if (result.result == 1) {
                    finish();
                }
                ToastUtil.toast(result.getResultMessage());
            } else {// 请求失败
                ToastUtil.toast(R.string.something_wrong);
            }
        }
    };

    @Override
    public void onCheckedChange(int which, boolean isReduce) {
        // Clamps the index into the list. Example: which 7 with 3 forms becomes 2, and -1 becomes
        // 0.
        if (which < 0) {
            which = 0;
        } else if (which >= requestChildData.size()) {
            which = requestChildData.size() - 1;
        }
        // The form being left is stored through isSetFinish first, as onAdd does.
        if (which != childIndex) {
            // The return value is not checked, so the switch goes ahead even when a prompt was
            // shown for the current form.
            isSetFinish();
            childIndex = which;
            currentRequestChildInfo = requestChildData.get(childIndex);
            // Redisplays the newly selected form from its stored strings.
            resetChildData(currentRequestChildInfo);
            ll_index.notifyDataSetChanged(false);
        }
    }

    /**
     * Forms can be added only while fewer than five exist, and only when the current one passes
     * isSetFinish, which also stores it. The new empty form becomes the selected one at the end of
     * the list.
     */
    @Override
    public void onAdd() {
        if (requestChildData.size() < 5) {
            if (isSetFinish()) {
                currentRequestChildInfo = new CustomerDelForm();
                requestChildData.add(currentRequestChildInfo);
                childIndex = requestChildData.size() - 1;
                resetChildData(currentRequestChildInfo);
                ll_index.notifyDataSetChanged(true);
            }
        }
    }

    /**
     * Always removes the last form and never goes below one. If the removed form was the one on
     * screen, selection moves to the new last form. Example: 3 forms with index 2 shown, after
     * removal size is 2, so index 1 is shown.
     */
    @Override
    public void onReduce() {
        if (requestChildData.size() > 1) {
            requestChildData.remove(requestChildData.size() - 1);
            if (childIndex == requestChildData.size()) {
                childIndex--;
                currentRequestChildInfo = requestChildData.get(childIndex);
                resetChildData(currentRequestChildInfo);
            }
            ll_index.notifyDataSetChanged(false);
        }
    }
}
