package com.belnera.dalbedor.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnera.dalbedor.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start"): starts the stand-ins (backend, and the MQTT one when built), then runs the app
 * from the manifest's launcher under Robolectric, doing only the host's part (AppHost), and for each screen that comes
 * up prints the activity and its visible texts (also to target/screens/screens.txt) and saves a PNG of the window
 * under target/screens (-Dapp.out), and once more after the last step when that step stays on its screen.
 * <p>
 * -Dapp.script="Screen:action,action;Screen:action;restart" plays a person's part when that screen comes up:
 * {@code type <id> <text>} ({@code $sms} = the code the stand-in sent to the number in et_phone), {@code click <id>},
 * {@code text <label>} (clicks the view showing that label, popups and dialogs included), {@code item <n>} (row n of the list);
 * {@code restart} starts the app again from the launcher once it is idle; {@code open <activity class> [name=value ...]}
 * then starts an activity the manifest declares with those extras, as {@code am start -n} does ({@code name#L=value} a
 * long, {@code name#I=value} an int, else a string).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Rule
    public StandInRule standIn = new StandInRule();

    private int shots;
    private java.io.PrintWriter report;
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        File out = new File(System.getProperty("app.out", "target/screens"));
        out.mkdirs();
        report = new java.io.PrintWriter(new java.io.FileWriter(new File(out, "screens.txt")), true);
        log("== backend stand-in on " + standIn.server().url());
        Object mqtt = startMqtt();
        List<String> steps = new ArrayList<>();
        for (String step : System.getProperty("app.script", "").split(";")) {
            if (step.trim().length() > 0) {
                steps.add(step.trim());
            }
        }
        AppHost host = new AppHost();
        Activity screen = host.launch();
        show(screen, out);
        int index = 0;
        while (true) {
            String step = index < steps.size() ? steps.get(index) : null;
            boolean acted = step != null && step.startsWith(screen.getClass().getSimpleName() + ":");
            if (acted) {
                for (String action : step.substring(step.indexOf(':') + 1).split(",")) {
                    act(screen, action.trim());
                }
                index++;
            }
            Activity next = host.next();
            toast();
            if (next != null) {
                screen = next;
                show(screen, out);
            } else if (index < steps.size() && "restart".equals(steps.get(index))) {
                index++;
                log("== restart from the launcher");
                screen = host.launch();
                show(screen, out);
            } else if (index < steps.size() && steps.get(index).startsWith("open ")) {
                log("== " + steps.get(index));
                screen = host.start(intent(steps.get(index++).split(" +")));
                show(screen, out);
            } else {
                if (acted) {
                    // the last step stayed on this screen: how it looks after it
                    show(screen, out);
                }
                break;
            }
        }
        host.close();
        if (mqtt != null) {
            mqtt.getClass().getMethod("stop").invoke(mqtt);
        }
        report.close();
    }

    /** Prints a line and keeps it in screens.txt beside the pictures (surefire keeps test output in its reports). */
    private void log(String line) {
        System.out.println(line);
        report.println(line);
    }

    private Object startMqtt() {
        try {
            Class<?> type = Class.forName("standin.mqtt.MqttStandin");
            Object mqtt = type.getMethod("start", int.class, standin.server.Store.class).invoke(null, 0, standIn.server().store);
            String uri = (String) type.getMethod("uri").invoke(mqtt);
            standIn.server().setImServer(uri);
            log("== MQTT stand-in on " + uri);
            return mqtt;
        } catch (ReflectiveOperationException e) {
            log("== no MQTT stand-in: " + e);
            return null;
        }
    }

    private void show(Activity activity, File out) throws Exception {
        log("== screen: " + activity.getClass().getName());
        for (String text : AppHost.visibleTexts(activity)) {
            log("   " + text);
        }
        File png = AppHost.screenshot(activity, new File(out, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())));
        log("   (saved " + png.getPath() + ")");
    }

    private void toast() {
        CharSequence text = AppHost.latestToast();
        if (text != null && !text.equals(lastToast)) {
            log("== toast: " + text);
        }
        lastToast = text;
    }

    private void act(Activity activity, String action) {
        log("-- " + action);
        String[] parts = action.split(" ", 3);
        View root = activity.getWindow().getDecorView();
        switch (parts[0]) {
            case "type": {
                String value = parts.length > 2 ? parts[2] : "";
                if ("$sms".equals(value)) {
                    TextView phone = root.findViewById(id(activity, "et_phone"));
                    value = standIn.server().store.sentSmsCode(phone.getText().toString().trim());
                }
                ((TextView) root.findViewById(id(activity, parts[1]))).setText(value);
                break;
            }
            case "click":
                AppHost.click(root.findViewById(id(activity, parts[1])));
                break;
            case "text":
                AppHost.clickText(activity, action.substring(5));
                break;
            case "item": {
                AdapterView<?> list = findList(root);
                int position = Integer.parseInt(parts[1]);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        StandInRule.idle();
    }

    /** What {@code am start -n} hands Android: the declared activity with its extras (name#L=long, name#I=int, else string). */
    private static Intent intent(String[] words) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[1]);
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("the manifest declares no " + words[1]);
        }
        for (int i = 2; i < words.length; i++) {
            String name = words[i].substring(0, words[i].indexOf('='));
            String value = words[i].substring(name.length() + 1);
            if (name.endsWith("#L")) {
                intent.putExtra(name.substring(0, name.length() - 2), Long.parseLong(value));
            } else if (name.endsWith("#I")) {
                intent.putExtra(name.substring(0, name.length() - 2), Integer.parseInt(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        return intent;
    }

    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
