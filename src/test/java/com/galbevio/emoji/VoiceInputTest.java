package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The voice key without a voice keyboard: the system recognizer hears the text and the keyboard types it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceInputTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void voiceKeyRecognisesSpeechAndTypesItWhenTheKeyboardReturns() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognize";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        RecognitionService recognitionService = Robolectric.buildService(RecognitionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RecognitionService.class), recognitionService.onBind(null));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        host.setContentView(editText);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        MainKeyboardView keyboardView = (MainKeyboardView) KeyboardHarness.keyboardView(input);
        Key voice = keyboardView.getKeyboard().getKey(Key.CODE_SHORTCUT);
        Start.touch(keyboardView, voice.positionX + voice.width / 2, voice.positionY + voice.height / 2);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecognitionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RecognitionActivity> recognition = Robolectric.buildActivity(RecognitionActivity.class, started).setup();
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(java.util.Arrays.asList("hello there", "yellow there")));
        shadowOf(recognition.get()).receiveResult(
                shadowOf(recognition.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard);
        shadowOf(Looper.getMainLooper()).idle();

        ime.onStartInputView(info, true);
        assertEquals("hello there", editText.getText().toString());
    }
}
