package com.example.chargepointerui.start;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.devices.CardReaderDevice;
import com.melrivia.devices.ControlBoardDevice;
import com.melrivia.devices.SerialDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Start"): boots the app under Robolectric as Android would, with the
 * board, the card reader and the central system on their stand-ins, then reads a person's actions,
 * one a line, from the file named by -Dactions or from its input, and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = BootedApp.SCREEN, shadows = RealTimeSleep.class)
public class StartApp {
    /**
     * Set by "cs 2 start" and kept across lines so that later "cs 2 ACTION JSON" lines can send
     * through it; it stays null until then.
     */
    private static CentralSystemStandIn secondCentralSystem;

    @Test
    public void start() throws Exception {
        // This must run before boot, because BootedApp.mountStorage derives the public directory
        // from the storage directory set here.
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) { // a folder of this machine as the device's shared storage
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
            ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(storage));
        }
        BootedApp booted = BootedApp.boot(Integer.getInteger("ocpp.port", 0));
        AppHost host = booted.host;
        System.out.println(host.describe());
        String file = System.getProperty("actions");
        // Actions come from standard input when -Dactions is absent or empty, otherwise from that
        // file.
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being echoed, so an
                // actions file can hold comments.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    act(booted, line);
                } catch (Exception e) {
                    // A failed action prints its message after "!" and the loop goes on to the
                    // next line; this includes a missing argument that makes words[1] throw.
                    System.out.println("! " + e.getMessage());
                }
                System.out.println(host.describe());
                // Once the app has killed its own process, nothing more can run in it, so reading
                // stops.
                if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                    System.out.println("(the app ended its own process; Android starts it again by the alarm it set)");
                    break;
                }
            }
        } finally {
            booted.close();
        }
    }

    /**
     * Starts one of the app's activities by an explicit intent, as Android can start any of them
     * (`am start -n`): by its simple class name or its full name.
     */
    public static void open(AppHost host, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // A name matches exactly or as the last dotted part, so "MainActivity" finds
            // com.example.chargepointerui.MainActivity; the first match in the manifest's order
            // wins.
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                // The activity is started from the application context, outside any activity,
                // which Android allows only with FLAG_ACTIVITY_NEW_TASK; settle then lets it come
                // up before the screen is printed.
                app.startActivity(new Intent().setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                host.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the app");
    }

    private static void act(BootedApp booted, String line) throws Exception {
        AppHost host = booted.host;
        // The line is split into at most three parts, so the last part keeps its spaces: "type
        // search_box two words" types "two words".
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "click":
                host.click(words[1]);
                break;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "wait":
                // Seconds may be fractional: "wait 1.5" runs the app for 1500 ms.
                host.run(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                break;
            case "back":
                host.back();
                break;
            case "screen":
                break;
            case "card":
                CardReaderDevice.on(BaseUart.getCardReaderPortName()).present(words[1]);
                host.run(Duration.ofSeconds(1));
                break;
            case "reg": {
                // This split has no limit, and Integer.decode takes decimal or 0x-prefixed hex, so
                // "reg 1 0x8007 1" sets register 0x8007 of slave 1 to 1.
                String[] args = line.split("\\s+");
                ControlBoardDevice.on(ControlBoardDevice.PORT).setRegister(Integer.decode(args[1]),
                        Integer.decode(args[2]), Integer.decode(args[3]));
                host.run(Duration.ofSeconds(1));
                break;
            }
            case "ocpp":
                // The answer is awaited for up to 30 seconds before the app is run on; a missing
                // payload is sent as {}.
                System.out.println("central system got: " + booted.centralSystem
                        .sendCall(words[1], words.length > 2 ? words[2] : "{}").get(30, TimeUnit.SECONDS));
                host.run(Duration.ofSeconds(1));
                break;
            case "cs": { // cs stop | cs start | cs 2 start [PORT] | cs 2 ACTION JSON
                // The line is split into at most four parts, so a JSON payload in args[3] keeps
                // its spaces.
                String[] args = line.split("\\s+", 4);
                if (args[1].equals("stop")) {
                    booted.centralSystem.stop();
                } else if (args[1].equals("start")) {
                    booted.centralSystem = CentralSystemStandIn.start(booted.centralSystem.getPort());
                } else if (args[2].equals("start")) {
                    secondCentralSystem = CentralSystemStandIn.start(args.length > 3 ? Integer.parseInt(args[3]) : 0);
                    System.out.println("URL 2: ws://127.0.0.1:" + secondCentralSystem.getPort());
                } else {
                    System.out.println("central system 2 got: " + secondCentralSystem
                            .sendCall(args[2], args.length > 3 ? args[3] : "{}").get(30, TimeUnit.SECONDS));
                }
                host.run(Duration.ofSeconds(1));
                break;
            }
            case "boot":
                booted.centralSystem.answerNextBoot(words[1], words.length > 2 ? Integer.parseInt(words[2]) : CentralSystemStandIn.HEARTBEAT_INTERVAL);
                break;
            case "auth":
                booted.centralSystem.answerNextAuthorize(words[1]);
                break;
            case "board": // board off | board on: the control board's cable pulled or put back
                if (words[1].equals("off")) {
                    SerialDevice.detach(ControlBoardDevice.PORT);
                } else {
                    SerialDevice.attach(ControlBoardDevice.PORT, booted.board);
                }
                host.run(Duration.ofSeconds(1));
                break;
            case "broadcast": {
                // As another app would: an implicit broadcast with string extras (a value may hold spaces).
                Intent intent = new Intent(words[1]);
                for (String arg : words.length > 2 ? words[2].split("\\s+(?=[^\\s=]+=|\\S*:/)") : new String[0]) {
                    String[] pair = arg.split("=", 2);
                    if (pair.length > 1) {
                        intent.putExtra(pair[0], pair[1]);
                    } else {
                        intent.setData(Uri.parse(arg)); // a media broadcast's volume, file:///...
                    }
                }
                booted.host.plugUsbStick(intent.getAction());
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                host.run(Duration.ofSeconds(1));
                break;
            }
            case "open":
                open(host, words[1]);
                break;
            case "shot":
                host.screenshot(words[1]);
                System.out.println("saved " + words[1]);
                break;
            default:
                // An unknown first word prints this summary instead of throwing.
                System.out.println("! actions: click ID[/ID] | type ID TEXT | wait SECONDS | back | screen"
                        + " | card UID | reg SLAVE ADDRESS VALUE | ocpp ACTION JSON | cs stop|start|2 start [PORT]|2 ACTION JSON"
                        + " | boot STATUS [INTERVAL] | auth STATUS | board off|on | broadcast ACTION [KEY=VALUE ...] [URI] | open ACTIVITY | shot FILE.png | quit");
        }
    }
}
