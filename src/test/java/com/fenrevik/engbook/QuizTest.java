package com.fenrevik.engbook;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class QuizTest extends BackendTest {

	static final int[] OPTIONS = { R.id.radi1, R.id.radi2, R.id.radi3, R.id.radi4 };

	@Before
	public void freshStart() {
		Quiz2.id = 1;
	}

	static void assertFirstQuestionShown(Quiz2 quiz) {
		assertEquals("1/10", text(quiz, R.id.counter));
		assertEquals("I saw ___ elephant at the zoo.", text(quiz, R.id.textView2));
		assertEquals(Arrays.asList("a", "an", "the", "no article"), Arrays.asList(text(quiz, R.id.radi1),
				text(quiz, R.id.radi2), text(quiz, R.id.radi3), text(quiz, R.id.radi4)));
	}

	@Test
	public void storesTheQuestionsAndScoresTenAnswersOnTheResultScreen() {
		Quiz2 quiz = Robolectric.setupActivity(Quiz2.class);
		assertEquals(11, rows(quiz, "eng_quiz"));
		assertFirstQuestionShown(quiz);

		for (int n = 0; n < 10; n++) {
			for (int option : OPTIONS)
				if (text(quiz, option).equals(DBhelper.map.get("answer")))
					((RadioButton) quiz.findViewById(option)).setChecked(true);
			quiz.findViewById(R.id.calculate).performClick();
		}
		Result result = Robolectric.buildActivity(Result.class, nextStarted(Result.class)).setup().get();
		assertEquals("10", text(result, R.id.totalq).trim());
		assertEquals("10", text(result, R.id.totalcorrect).trim());
		assertEquals("0", text(result, R.id.totalw).trim());

		result.findViewById(R.id.button1).performClick();
		nextStarted(Quiz2.class);
		assertEquals(Arrays.asList(1, 0, 0, 0, 1), Arrays.asList(Quiz2.num, Quiz2.correct, Quiz2.wrong, Quiz2.total, Quiz2.id));
		result.onBackPressed();
		nextStarted(AlbumsActivity.class);
	}

	/** Seven of the eleven answers stand second, so grading a stale second choice would score some blanks. */
	@Test
	public void aQuestionLeftUnansweredAfterAnAnsweredOneCountsAsWrong() {
		Quiz2 quiz = Robolectric.setupActivity(Quiz2.class);
		((RadioButton) quiz.findViewById(R.id.radi2)).setChecked(true);
		for (int n = 0; n < 10; n++)
			quiz.findViewById(R.id.calculate).performClick();
		Result result = Robolectric.buildActivity(Result.class, nextStarted(Result.class)).setup().get();
		assertEquals("1", text(result, R.id.totalcorrect).trim());
		assertEquals("9", text(result, R.id.totalw).trim());
	}

	@Test
	public void withTheBackendUnreachableTheQuizRunsFromStoredQuestions() throws IOException {
		Robolectric.setupActivity(Quiz2.class);
		backendUnreachable();
		assertFirstQuestionShown(Robolectric.setupActivity(Quiz2.class));
	}
}
