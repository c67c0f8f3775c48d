// Stand-in for the app's own backend: a technician's exam of the car of an order in service (CarExamApi): begin it,
// save the results of each category with their photos (multipart), and report it. The report becomes a record of
// the car's maintenance log (resourceType 3, maintainType 4) whose page MaintenanceHandler serves at /wap/carExam/{id}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CarExamHandler {

	private final State state;
	private final TechnicianHandler technicians;

	CarExamHandler(State state, TechnicianHandler technicians) {
		this.state = state;
		this.technicians = technicians;
	}

	void routes(Router r) {
		r.add("/technicianApi/carExam/initExam", this::initExam);
		r.add("/technicianApi/carExam/saveExamCategory", this::saveCategory);
		r.add("/technicianApi/carExam/finishExam", this::finishExam);
	}

	/** The exam of the order's car (begun once per order); answers its id. */
	private Object initExam(Call c) {
		State.Member m = c.requireTechnician();
		State.Order o = technicians.mine(c, c.intParam("orderId", -1), "in_service");
		State.Car car = technicians.car(o);
		if (car == null || car.id != c.intParam("memberCarId", -1)) {
			throw new Reply.Fail("订单没有该车辆");
		}
		State.Maintenance exam = technicians.exam(o);
		if (exam == null) {
			exam = new State.Maintenance();
			exam.id = state.nextId();
			exam.carId = car.id;
			exam.resourceType = 3;
			exam.maintainType = 4;
			exam.technicianNick = m.displayNick();
			exam.phone = m.mobile;
			state.exams.add(exam);
			o.data.addProperty("memberCarExamId", exam.id);
		}
		return exam.id;
	}

	/** One category's items (item{N}.name/result/suggestion/attention, photos item{N}.newImages) replace its earlier ones. */
	private Object saveCategory(Call c) {
		State.Maintenance exam = inProgress(c);
		String category = c.require("category", "缺少检测类别");
		exam.examItems.removeIf(item -> item.get("category").getAsString().equals(category));
		for (int n = 1; c.param("item" + n + ".name") != null; n++) {
			JsonObject item = new JsonObject();
			item.addProperty("category", category);
			item.addProperty("name", c.param("item" + n + ".name"));
			item.addProperty("result", c.require("item" + n + ".result", c.param("item" + n + ".name") + "未检测"));
			item.addProperty("suggestion", c.param("item" + n + ".suggestion"));
			item.addProperty("attention", c.intParam("item" + n + ".attention", 0));
			JsonArray images = new JsonArray();
			for (Call.Part part : c.files()) {
				if (part.name.equals("item" + n + ".newImages")) {
					String url = state.saveUpload(c.base, part);
					images.add(url);
					exam.images.add(url);
				}
			}
			item.add("images", images);
			exam.examItems.add(item);
		}
		return null;
	}

	/** The report: the exam with its memo joins the car's maintenance log at today's mileage. */
	private Object finishExam(Call c) {
		State.Maintenance exam = inProgress(c);
		if (exam.examItems.isEmpty()) {
			throw new Reply.Fail("你还没有开始检测,快去检测吧");
		}
		String memo = c.param("memo");
		exam.memo = memo == null || memo.trim().isEmpty() ? null : memo.trim();
		exam.maintainAt = System.currentTimeMillis();
		for (State.Car car : state.cars) {
			if (car.id == exam.carId) {
				exam.kilometrage = car.kilometrage;
			}
		}
		exam.examUrl = c.base + "/wap/carExam/" + exam.id;
		state.exams.remove(exam);
		state.maintenances.add(exam);
		return null;
	}

	/** An exam begun for an order of this technician and not yet reported. */
	private State.Maintenance inProgress(Call c) {
		int id = c.intParam("memberCarExamId", -1);
		for (State.Order o : state.orders) {
			State.Maintenance exam = technicians.exam(o);
			if (exam != null && exam.id == id && state.exams.contains(exam)) {
				technicians.mine(c, o.id, "in_service");
				return exam;
			}
		}
		throw new Reply.Fail("检测不存在或已生成报告");
	}
}
