/*
 * Checks OrderDao's status rules and the order parser's distance and mark defaults, against a
 * fresh OrderDao for each test. The status test builds on itself: three saved orders go through
 * markWaitingSend, a re-sent batch goes through insertOrders, and then deleteExpired runs. Each
 * assertion reads the state the earlier calls left. The parser test feeds small JSON objects to
 * OrderJsonParser.parseOrder and reads back the distance and mark fields.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.OrderJsonParser;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
	OrderDao dao;

	@Before
	public void setUp() {
		// Clearing the static instance field makes getInstance build a new OrderDao, so no cached
		// instance carries over from an earlier test.
		ReflectionHelpers.setStaticField(OrderDao.class, "instance", null);
		dao = OrderDao.getInstance();
	}

	/**
	 * The status is stored as the enum's ordinal, so reordering the OrderStatus constants would
	 * change what stored rows mean.
	 */
	private static Order order(int orderId, OrderStatus status) {
		Order order = new Order();
		order.orderId = orderId;
		order.status = status.ordinal();
		return order;
	}

	@Test
	public void statusRules() {
		dao.saveOrder(order(1, OrderStatus.EXPIRE));
		dao.saveOrder(order(2, OrderStatus.GIVEUP));
		dao.saveOrder(order(3, OrderStatus.WAITTING_ROB));
		// Expired and given-up rows are never revived.
		dao.markWaitingSend(1, 100);
		dao.markWaitingSend(2, 100);
		dao.markWaitingSend(3, 100);
		assertEquals(OrderStatus.EXPIRE.ordinal(), dao.getStatus(1));
		assertEquals(OrderStatus.GIVEUP.ordinal(), dao.getStatus(2));
		assertEquals(OrderStatus.WAITTING_SEND.ordinal(), dao.getStatus(3));
		// An unknown order reads as expired.
		assertEquals(OrderStatus.EXPIRE.ordinal(), dao.getStatus(99));
		// An expired row does not block a re-sent order; any other status does.
		assertEquals(1, dao.insertOrders(Arrays.asList(order(1, OrderStatus.WAITTING_ROB), order(3, OrderStatus.WAITTING_ROB))));
		// Of the two re-sent orders, insertOrders accepted only one. Order 1, whose row was
		// expired, now waits to be grabbed again; order 3 was refused because its row was waiting
		// to be sent.
		assertTrue(dao.hasWaitingRob(1));
		// At this point only one of the stored rows counts as pending.
		assertEquals(1, dao.countPending());
		// After deleteExpired, order 2 (given up) reads as expired, whether its row was removed or
		// marked. Either way it no longer counts as unfinished, while order 3 still does.
		dao.deleteExpired();
		assertEquals(OrderStatus.EXPIRE.ordinal(), dao.getStatus(2));
		assertFalse(dao.hasUnfinished(2));
		assertTrue(dao.hasUnfinished(3));
	}

	@Test
	public void distanceIsRoundedDownToHundredsWithFloor() throws Exception {
		// The JSON distance is scaled by 1000 and rounded down to a multiple of 100, with a floor
		// of 100. For example, 0.347 gives 347 and then 300; 0.05 gives 50, which the floor raises
		// to 100; a missing distance also gives 100.
		assertEquals(300, OrderJsonParser.parseOrder(new JSONObject("{\"distance\":0.347}"), 1, true).distance);
		assertEquals(1200, OrderJsonParser.parseOrder(new JSONObject("{\"distance\":1.2}"), 1, true).distance);
		assertEquals(100, OrderJsonParser.parseOrder(new JSONObject("{\"distance\":0.05}"), 1, true).distance);
		assertEquals(100, OrderJsonParser.parseOrder(new JSONObject("{}"), 1, true).distance);
		// A missing mark gets a fixed default text rather than null or an empty string.
		assertEquals("无备注", OrderJsonParser.parseOrder(new JSONObject("{}"), 1, true).mark);
	}
}
