/*
 * Runs a full-vehicle inspection screen that shows seven inspection categories, lets the
 * technician fill each one on another screen, and then asks the server to generate the report. On
 * open, an examId of 0 triggers a server request that creates the exam and then shows the built-in
 * default template. Any other examId reads the category list as JSON from app storage, and falls
 * back to the template if that is missing or empty. Edited categories come back through the
 * storage slot "project", are merged into the list by their order number, and are re-saved under
 * the examId key. Server replies arrive through onSuccessResponse or onErrorResponse and are
 * routed by request URL.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.sample.AbInnerListView;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.ChoiceResultDTO;
import com.dorlenor.bean.FillResultDTO;
import com.dorlenor.gateway.api.CarExamApi;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.view.ReboundScrollView;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 
 *  检测大项选择页面
 *  处理逻辑:
    
    1.如果是首次检测,则先发起请求id,再生成默认项目

    2.如果是再次检测,则拉取缓存项目数据(缓存,进入修改以后,就不会请求默认模板了),并生成列表

    3.进入任一项目,则在下一页面操作,返回后修改列表与缓存

 * 
 */

@ContentView(R.layout.car_exam_activity)
public class CarExamActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Not injected like the fields below; onCreate looks it up after initViews and hands it to
	 * examList through setParentScrollView.
	 */
	private ReboundScrollView scrollView;
	@ViewInject(R.id.exam_list)
	private AbInnerListView examList;
	@ViewInject(R.id.mark_ed)
	private EditText markEdit;
	@ViewInject(R.id.btn_gener)
	private Button generateButton;

	/**
	 * 0 means no exam exists yet, and loadData uses that to choose between creating one on the
	 * server and reading the cache. Once nonzero, its decimal string is the storage key of the
	 * cached list, so 37 becomes "37".
	 */
	private int examId;
	private int orderId;
	private int carId;
	BaseListAdapter<CategoryProjectDTO> adapter;
	/**
	 * Stays null until loadData or the create-exam response fills it. This is the list that
	 * onActivityResult patches and serializes, and that hasAnyFinished and allFinished scan.
	 */
	List<CategoryProjectDTO> categories = null;
	// 是否有结果改变
	boolean resultChanged = false;
	/**
	 * Result code handed to the caller when an exam was created or a report was generated, so the
	 * caller knows its data changed.
	 */
	public static final int RESULT_CHANGED = 4096;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy. The two calls must stay
	 * paired, because unregisterReceiver throws IllegalArgumentException for a receiver that is
	 * not registered.
	 */
	BroadcastReceiver finishReceiver = new ItemResetReceiver(CarExamActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras, all three ids stay 0, so loadData sends a create request with orderId 0
		// and carId 0.
		if (null != intentExtras) {
			examId = intentExtras.getInt("examId");
			orderId = intentExtras.getInt("orderId");
			carId = intentExtras.getInt("carId");
		}
		initViews();
		scrollView = (ReboundScrollView) findViewById(R.id.rebount_srollview);
		initData();
		// The adapter must exist before loadData, because both branches there call adapter.addAll.
		adapter = new CategoryAdapter(this, this, R.layout.exam_category_layout);
		examList.setAdapter(adapter);
		examList.setParentScrollView(scrollView);
		examList.setOnItemClickListener(this);
		loadData();
		IntentFilter f = new IntentFilter("FINISH_UPLOAD");
		registerReceiver(finishReceiver, f);
	}

	/**
	 * Passes examId and the serialized category. Finished categories open the review screen with
	 * no result expected. Unfinished ones open the edit screen with request code 1, the only code
	 * onActivityResult handles.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryProjectDTO dto = adapter.getItem(position);
		Bundle b = new Bundle();
		// 传递两个参数,一个是examId,另一个是项目数据
		b.putInt("examId", examId);
		b.putSerializable("data", dto);
		if (dto.isFinish()) {
			openActivity(this, ReviewExamProjectActiivty.class, b);
		} else {
			openActivityForResult(this, SaveExamProjectActivity.class, b, 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	public boolean isEmptyAllowed() {
		// Mirrors onBackPressed, so the caller also receives RESULT_CHANGED when the activity
		// leaves through this path.
		if (resultChanged)
			setResult(RESULT_CHANGED);
		return super.isEmptyAllowed();
	}

	@Override
	public void onBackPressed() {
		// 有值改变,就把结果抛出去
		if (resultChanged)
			setResult(RESULT_CHANGED);
		// setResult has to run before this call, because super.onBackPressed finishes the activity
		// and a result set afterwards is not delivered.
		super.onBackPressed();
	}

	@Override
	public void loadData() {
		// On the create path the loading view stays up until handleExamCreatedResponse hides it.
		// On the cache path it is hidden at once, because reading storage is synchronous.
		loadingView.show();
		// 首次检测
		if (examId == 0) {
			CarExamApi.initExam(orderId, carId, this);
		} else {
			String tmp = UIApplication.instance.getStorage().get(examId + "");
			// The stored value is the JSON written by onActivityResult. A missing key or an empty
			// list sends control to the else branch, which shows a fresh default template.
			categories = new Gson().fromJson(tmp, new CategoryListTypeToken(this).getType());
			loadingView.hideNow();
			if (categories != null && categories.size() > 0) {
				adapter.addAll(categories);
			} else { // 如果出错,再度本地生成
				categories = buildDefaultCategories();
				adapter.addAll(categories);
			}
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("全车检测", R.drawable.back_selector);
		initReloadViews();
	}

	@Override
	protected void initData() {
		generateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With none of the seven categories finished, the code only shows a hint. With, say, 3 of
		// 7 finished, it asks for confirmation first. With all 7 finished, it generates the report
		// directly.
		switch (v.getId()) {
		case R.id.btn_gener:
			KeyboardUtils.hideKeyboard(this);
			if (hasAnyFinished()) {
				if (!allFinished()) {
					showConfirmDialog();
				} else {
					generateReport();
				}
			} else {
				ToastUtils.show(this, "你还没有开始检测,快去检测吧");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 生成报告的动作
	 */
	public void generateReport() {
		// Controls stay disabled until handleReportResponse re-enables them, which blocks a second
		// submission while one is in flight. Only the remark text is trimmed; the other arguments
		// are fixed values.
		showLoadingDialog("生成报告中...");
		setControlsEnabled(false);
		CarExamApi.finishExam(examId, "", markEdit.getText().toString().trim(), 0, this);
	}

	public void dispatchResponse(ResponseProtocol response, boolean isErrorResponse) {
		// Matches on a substring of the request URL, with the create URL checked first. A response
		// whose URL contains neither is ignored.
		if (response.getUrl().contains(CarExamApi.initExamUrl)) {
			// 接受检测定制单的时候,检测id
			handleExamCreatedResponse(response, isErrorResponse);
		} else if (response.getUrl().contains(CarExamApi.finishExamUrl)) {
			// 生成报告时的回执
			handleReportResponse(response, isErrorResponse);
		}
	}

	/**
	 * On a success code, the response data is parsed as the new examId, and the default template
	 * is built and shown. resultChanged is set so the caller hears about the new exam on exit. The
	 * template is not cached here; it is first written in onActivityResult once examId is nonzero.
	 * A transport error or a non-success code shows the reload view and a toast.
	 */
	private void handleExamCreatedResponse(ResponseProtocol response, boolean isErrorResponse) {
		loadingView.hideNow();
		if (isErrorResponse) {
			reloadView.show();
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				try {
					examId = Integer.parseInt(response.getData());
					categories = buildDefaultCategories();
					adapter.addAll(categories);
					resultChanged = true;
				} catch (Exception e) {
				}
			} else {
				reloadView.show();
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		// Both callbacks go through dispatchResponse; only the error flag differs.
		dispatchResponse(response, false);
	}

	@Override
	public void onErrorResponse(ResponseProtocol error) {
		dispatchResponse(error, true);
	}

	/**
	 * 生成检测报告
	 */
	private void handleReportResponse(ResponseProtocol response, boolean isErrorResponse) {
		loadingDialog.dismiss();
		// Controls are re-enabled before the outcome is checked, so the technician can retry after
		// any failure.
		setControlsEnabled(true);
		if (isErrorResponse) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			// On success, the cached list under examId is deleted. If this examId were opened
			// again, loadData would find nothing and rebuild the default template.
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				// 清空缓存
				UIApplication.instance.getStorage().remove(examId + "");
				ToastUtils.show(this, "检测报告已经生成");
				// Set before the timer fires, so the result is already in place when
				// DelayedExitTask runs.
				setResult(RESULT_CHANGED);
				// java.util.Timer runs the task once, 300 ms later, on the timer's own thread
				// rather than the UI thread, which leaves time for the toast to appear.
				new Timer().schedule(new DelayedExitTask(this), 300);
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	/**
	 * 提交过程中,按钮不可用
	 */
	public void setControlsEnabled(boolean pressed) {
		// Called with false while the report request is in flight and with true when its reply
		// arrives. It covers the title bar's left button, the generate button and the list.
		leftButton.setEnabled(pressed);
		generateButton.setEnabled(pressed);
		examList.setEnabled(pressed);
	}

	/**
	 * Builds a new, independent template on every call. It has seven categories with orders 1 to
	 * 7, holding 6, 7, 4, 4, 6, 12 and 4 items. Items built with first argument 1 get a list of
	 * choices, and items built with 2 get fill-in fields. Every choice list starts with the same
	 * first option and an empty advice text.
	 */
	private ArrayList<CategoryProjectDTO> buildDefaultCategories() {
		CategoryProjectDTO bodyCategory = new CategoryProjectDTO(1, "车身及车内检测");
		ArrayList<ItemProjectDTO> ps;
		ItemProjectDTO item;
		ArrayList<ChoiceResultDTO> rs;
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		bodyCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, true, "油漆,车灯罩划痕", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("细痕", "建议抛光处理"));
		rs.add(new ChoiceResultDTO("划痕", "见底漆的划痕要及时处理，否则有扩大的风险"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "车身凹陷", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("有", "车身凹陷应及时钣金修复"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "车门车窗及铰链");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("不正常", "车门铰链需要润滑"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "挡风,门窗玻璃及天窗");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("裂痕", "划痕有安全隐患，有渗漏风险，如有裂痕要及时更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "轮毂", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("划痕", "建议修复"));
		rs.add(new ChoiceResultDTO("裂痕", "存在安全隐患,需要及时更换"));
		rs.add(new ChoiceResultDTO("变形", "建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "灭火器");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("无", "没有灭火器存在安全隐患,建议配备"));
		item.setResultDTOs(rs);
		ps.add(item);
		// The locals ps, item, rs, fd and fs are reused from one category to the next. Each
		// category gets a new ps list, so items never leak into the previous category.
		CategoryProjectDTO fluidCategory = new CategoryProjectDTO(2, "渗漏及液面检测");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		fluidCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, "发动机机油");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("机油量偏低", "建议添加"));
		rs.add(new ChoiceResultDTO("机油过脏", "建议更换,影响机油循环速度，严重时会损坏发动机"));
		item.setResultDTOs(rs);
		ps.add(item);
		// A fill-in item with a single percentage field and no choice list. Its last argument
		// carries the threshold advice shown for it.
		item = new ItemProjectDTO(2, true, "制动液", "超过2.5%必须更换,超过0.5%低于2.5%,6个月要复检,含水量过高会导致刹车变差,甚至失灵");
		FillResultDTO fd = new FillResultDTO("含水量", "%");
		ArrayList<FillResultDTO> fs = new ArrayList<FillResultDTO>();
		fs.add(fd);
		item.setFillResultDTOs(fs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "变速箱油", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("需更换", "超期使用会使变速箱油润滑效果下降,加剧变速箱内部磨损烧坏摩擦片,严重时无法行驶"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "动力转向液", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("混浊", "建议更换,否则会导致方向越来越重，严重的损坏助力泵和方向机"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "燃油系统");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("有渗漏", "渗油需及时查找原因并维修,有严重安全隐患,有自燃的可能"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(2, false, "防冻液", "如果高于当地冬季温度请更换,否则影响冬季防冻效果");
		// fd is reassigned here rather than reused, so the antifreeze field is separate from the
		// brake fluid field above.
		fd = new FillResultDTO("冰点值 —", "ºc");
		fs = new ArrayList<FillResultDTO>();
		fs.add(fd);
		item.setFillResultDTOs(fs);
		ps.add(item);
		item = new ItemProjectDTO(1, "玻璃清洗液");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("已添加", "玻璃水必须充足,特别是扬尘等天气"));
		item.setResultDTOs(rs);
		ps.add(item);
		CategoryProjectDTO mechanicalCategory = new CategoryProjectDTO(3, "机械部件");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		mechanicalCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, "手制动操作");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("制动效果差", "手制动不稳固,存在坡道溜车等安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		// Eight fields in wheel order front-left, front-right, rear-left, rear-right. Each wheel
		// has a pressure in bar followed by a tread depth in mm.
		item = new ItemProjectDTO(2, true, "轮胎", "胎压参考值夏季2.4,其他季节2.5,气压不可过高或过低,会造成轮胎异常磨损,影响刹车距离。胎纹深度不能低于3mm,超出磨损限度或有严重外伤,生产日期超过5年应及时更换防止爆胎");
		fs = new ArrayList<FillResultDTO>();
		fs.add(new FillResultDTO("左前胎压", "bar"));
		fs.add(new FillResultDTO("左前胎纹深度", "mm"));
		fs.add(new FillResultDTO("右前胎压", "bar"));
		fs.add(new FillResultDTO("右前胎纹深度", "mm"));
		fs.add(new FillResultDTO("左后胎压", "bar"));
		fs.add(new FillResultDTO("左后胎纹深度", "mm"));
		fs.add(new FillResultDTO("右后胎压", "bar"));
		fs.add(new FillResultDTO("右后胎纹深度", "mm"));
		item.setFillResultDTOs(fs);
		ps.add(item);
		item = new ItemProjectDTO(1, "车轮螺栓扭矩");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("松动", "螺栓没有拧紧会导致轮胎脱落，有严重安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "传动皮带");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("有裂痕", "会导致方向偏重,严重时突然断裂方向失控"));
		item.setResultDTOs(rs);
		ps.add(item);
		CategoryProjectDTO electricalCategory = new CategoryProjectDTO(4, "电器系统");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		electricalCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, true, "电瓶", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("电池寿命低", "低于45%,则建议更换"));
		rs.add(new ChoiceResultDTO("有漏液", "漏液必须更换蓄电池,否则会导致车辆无法启动"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "雨刮器");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议更换,雨水刮不干净，影响行车视线,影响行车安全"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "灯光情况");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "影响行车安全，尤其是夜间行车。建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "空调制冷");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("效果差", "建议加制冷剂更换空调滤芯"));
		item.setResultDTOs(rs);
		ps.add(item);
		CategoryProjectDTO engineCategory = new CategoryProjectDTO(5, "发动机部分");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		engineCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, true, "空气滤清器", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("洁净度差", "建议更换。过脏会导致汽油燃烧不充分,发动机动力不足，节气门怠速不稳，严重时发动机抖动"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "汽油滤芯器");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("建议更换", "不及时更换会造成油路，喷嘴堵塞，供油无力，油泵异响"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "散热风扇");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修，否则容易导致水温过高，发动机过高。影响发动机工作"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "火花塞", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("建议更换", "间隙太小导致点不着火，影响怠速不稳定，间隙过大，影响车辆动力不足，油耗过高"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "节气门", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议清洗。过脏会导致积碳增加，油耗增加。发动机抖动，加速无力，耗油"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "缸内积碳", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议清洗。积碳过多造成油耗增加。发动机抖动，加速无力，冒黑烟，耗油"));
		item.setResultDTOs(rs);
		ps.add(item);
		CategoryProjectDTO chassisCategory = new CategoryProjectDTO(6, "底盘部分");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		chassisCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, "减震器情况");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议更换。异常时行驶有异响和噪音，跑偏，舒适性差"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "转向及方向机");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "方向偏重，产生异响。严重时会方向失控"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "前刹车片厚度", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("低于标准", "建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "后刹车片厚度", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("低于标准", "建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "前刹车盘厚度", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("低于标准", "建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, true, "后刹车盘厚度", "");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("低于标准", "建议更换"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "传动轴和半轴");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议更换，球笼渗漏，有安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "排气管烧蚀和紧固");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修，防止排气管掉落，断裂，噪音变大"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "前后悬挂");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修，悬挂异常会引起轮胎偏磨"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "变速箱和差速器");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修，异常会导致换挡顿挫，异响，存在安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "轮芯轴承");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议更换，异常会导致异响，严重时会导致轮胎脱落"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "发动机护板");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("无", "没有护板的发动机，容易被磕碰，存在一定的安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		CategoryProjectDTO safetyCategory = new CategoryProjectDTO(7, "安全系统检测");
		ps = new ArrayList<ItemProjectDTO>();
		// 添加二级列表
		safetyCategory.setProjectDTOs(ps);
		item = new ItemProjectDTO(1, "ABS");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修。紧急制动时不能启动ABS，有严重安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "气囊");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议维修。发生事故时,不能正常弹出,有严重安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "倒车影像和雷达");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("无", "建议安装，避免倒车时刮蹭"));
		rs.add(new ChoiceResultDTO("不灵敏", "距离感应不灵敏，有安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		item = new ItemProjectDTO(1, "安全带");
		rs = new ArrayList<ChoiceResultDTO>();
		rs.add(new ChoiceResultDTO("正常", ""));
		rs.add(new ChoiceResultDTO("异常", "建议更换，发生事故时不能锁死，有严重安全隐患"));
		item.setResultDTOs(rs);
		ps.add(item);
		// The list order must match the order numbers 1 to 7 given to the constructors, because
		// onActivityResult finds a category at index getOrder() - 1.
		ArrayList<CategoryProjectDTO> cs = new ArrayList<CategoryProjectDTO>();
		cs.add(bodyCategory);
		cs.add(fluidCategory);
		cs.add(mechanicalCategory);
		cs.add(electricalCategory);
		cs.add(engineCategory);
		cs.add(chassisCategory);
		cs.add(safetyCategory);
		return cs;
	}

	/**
	 * The confirm dialog is stored in the loadingDialog field. setView and setContentView both
	 * receive the same inflated view. The confirm and cancel buttons get listener objects built
	 * with this activity. The message warns that a generated report can no longer be changed.
	 */
	public void showConfirmDialog() {
		View v = getLayoutInflater().inflate(R.layout.confirm_oper_dialog, null);
		loadingDialog = new LoadingDialog(this).setView(v);
		loadingDialog.setContentView(v);
		Button comfirmButton = (Button) v.findViewById(R.id.comfrim);
		Button cancleButton = (Button) v.findViewById(R.id.cancle);
		TextView msgTextView = (TextView) v.findViewById(R.id.content);
		comfirmButton.setText("确认生成");
		cancleButton.setText("返回补充");
		msgTextView.setText("还有部分项目未检测，确认要生成吗？生成后无法修改 ");
		comfirmButton.setOnClickListener(new ConfirmDialogListener(this));
		cancleButton.setOnClickListener(new DismissDialogListener(this));
		loadingDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 只处理一种,是回执的
		if (requestCode == 1) {
			CategoryProjectDTO d = (CategoryProjectDTO) UIApplication.instance.getStorage()
					.getObject("project");
			if (d != null) {
				// The slot is cleared right away, so a later return from the edit screen without a
				// new save does not reapply stale data.
				UIApplication.instance.getStorage().remove("project");
				// Finds the category by order: an order of 3 means index 2, the mechanical
				// category. Only the finished flag and the item list are copied into the existing
				// element.
				categories.get(d.getOrder() - 1).setIsFinish(d.isFinish());
				categories.get(d.getOrder() - 1).setProjectDTOs(d.getProjectDTOs());
				adapter.notifyDataSetChanged();
				// While no exam id exists, nothing is cached, because the key would be "0".
				if (examId != 0) {
					String tmp = new Gson().toJson(categories);
					UIApplication.getInstance().getStorage().put(examId + "", tmp);
				}
			}
		}
	}

	/**
	 * Returns true as soon as one finished category is found. For a null or empty list it returns
	 * false.
	 */
	private boolean hasAnyFinished() {
		if (categories != null) {
			for (CategoryProjectDTO c : categories) {
				if (c.isFinish())
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for a null or empty list. onClick only reaches this call after hasAnyFinished
	 * returned true, which needs at least one category, so that case does not occur there.
	 */
	private boolean allFinished() {
		if (categories != null) {
			for (CategoryProjectDTO c : categories) {
				if (!c.isFinish())
					return false;
			}
		}
		return true;
	}
}
