/*
 * Applies a digg or bury event from the EventBus to the adapter's list: objects[0] is the answer
 * id, read with toString, and objects[1] an Integer type. Only the first answer with a matching id
 * changes: type 1 diggs it and any other value buries it. Answer.notifyAnswerChanged runs whether
 * or not any answer matched.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;
import com.ss.android.wenda.model.Answer;

import java.util.ArrayList;

final class DiggCallback implements EventListener {
	private AnswerListFragment fragment;

	DiggCallback(AnswerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object onCallback(Object... objects) {
		String answerId = objects[0].toString();
		int type = ((Integer) objects[1]).intValue();
		for (Answer answer : (ArrayList<Answer>) (ArrayList) fragment.answerAdapter.items) {
			if (!android.support.a.a.AppHelpers.equal(answerId, answer.getAnswerId())) {
				continue;
			}
			if (type == 1)
				answer.diggAnswer();
			else
				answer.buryAnswer();
			break;
		}
		Answer.notifyAnswerChanged(answerId);
		return null;
	}
}
