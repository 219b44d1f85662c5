/*
 * Lists the files in the log folder under GlobalValue.FILE_ROOT_PATH by running ls through
 * CmdUtils.runRootCmd, and adds one button per output line in reversed order. Tapping a button
 * opens a BufferedReader on that file through createReader and shows its first 100 lines. Whenever
 * a scroll change leaves the scroll view at its bottom, readFileString appends up to 100 more
 * lines from the same reader. The reader, the text buffer, the current path and the button list
 * are fields shared by these callbacks. onPause closes the reader, and onResume rebuilds the
 * buttons and clears the selection.
 */
package com.example.chargepointerui.AppUi.Setting.Record.Logger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.Record.RecordSettingDetail;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.google.android.material.button.MaterialButton;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoggerDetail extends RecordSettingDetail {
    Handler mHandler;
    private View rootView;
    private FragmentTransaction fragmentTransaction;
    private StringBuffer stringBuffer;
    private ScrollView showLogger;
    private TextView txt_logger;
    private MaterialButton btExport;
    private LinearLayout logList;
    private BufferedReader bufferedReader;
    private String currentFilePath;
    /**
     * Holds the buttons this fragment added to logList, so onResume can remove them before it
     * builds new ones; it is also the group passed to MainActivity.updateButtonShow.
     */
    private ArrayList<Button> buttonArray;

    public LoggerDetail() {
        this.mHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        this.rootView = inflater.inflate(R.layout.fragment_record_setting_logger, container, false);
        this.initView();
        this.initActionListener();
        this.stringBuffer = new StringBuffer();
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        // No file is selected after a resume until a button is tapped again.
        this.currentFilePath = null;
        // Without this removal, each return to the fragment would add a second copy of every file
        // button.
        if (this.buttonArray != null) {
            for (Button oldButton : this.buttonArray) {
                this.logList.removeView(oldButton);
            }
        }
        this.buttonArray = new ArrayList();
        // Each line of the ls output becomes one file name and one button.
        List<String> fileList = this.slideLogFile(CmdUtils.runRootCmd("ls " + GlobalValue.FILE_ROOT_PATH + "log/"));

        for(final String fileTmp : fileList) {
            final Button button = new Button(this.getContext());
            button.setBackgroundResource(R.drawable.main_button_style);
            // Width matches the parent and height wraps the content, so the buttons stack full
            // width down the list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = 20;
            button.setLayoutParams(params);
            button.setText(fileTmp);
            button.setTextColor(-16777216);
            button.setAllCaps(false);
            this.buttonArray.add(button);
            if (fileTmp.contains("\n")) {
                Log.i("wcatoo", "contain \n");
            }

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity.updateButtonShow(LoggerDetail.this.buttonArray, button);
                    LoggerDetail.this.stringBuffer = new StringBuffer();
                    LoggerDetail.this.currentFilePath = GlobalValue.FILE_ROOT_PATH + "log/" + fileTmp;
                    GlobalData.log("Events\tLog\tCheck out " + LoggerDetail.this.currentFilePath);
                    // createReader clears the buffer and closes any earlier reader, so the text
                    // shows only the newly chosen file from its start.
                    LoggerDetail.this.createReader(LoggerDetail.this.currentFilePath);

                    try {
                        LoggerDetail.this.readFileString(100);
                        LoggerDetail.this.txt_logger.setText(LoggerDetail.this.stringBuffer.toString());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            this.logList.addView(button);
        }

    }

    private List<String> slideLogFile(String rootDir) {
        // Arrays.asList returns a list backed by the split array, which still allows reversing in
        // place; for example "a.log\nb.log" gives [b.log, a.log].
        List<String> result = Arrays.asList(rootDir.split("\n"));
        Collections.reverse(result);
        return result;
    }

    void initView() {
        this.txt_logger = this.rootView.findViewById(R.id.txt_logger);
        // The lookup starts from the top of the view hierarchy, not from this fragment's layout,
        // so the list container may sit outside this fragment's own view.
        this.logList = (LinearLayout)this.rootView.getRootView().findViewById(R.id.log_list);
        this.btExport = this.rootView.findViewById(R.id.bt_logger_export);
        this.showLogger = this.rootView.findViewById(R.id.scrollview_show_logger);
    }

    void initActionListener() {
        this.btExport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String currentPath = LoggerDetail.this.currentFilePath;
            }
        });
        // Reads continue from where the last read stopped, so every bottom reach adds the next
        // block of lines; before any file is opened readFileString returns at once.
        this.showLogger.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (LoggerDetail.this.isAtBottom(LoggerDetail.this.showLogger)) {
                    try {
                        LoggerDetail.this.readFileString(100);
                        LoggerDetail.this.txt_logger.setText(LoggerDetail.this.stringBuffer.toString());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        });
    }

    private boolean isAtBottom(ScrollView scrollView) {
        // For example, with text 2000 px tall, a viewport 800 px tall and scrollY 1200, 1200 + 800
        // >= 2000 counts as the bottom.
        return scrollView.getScrollY() + scrollView.getHeight() >= this.txt_logger.getHeight();
    }

    private void createReader(String filePath) {
        this.stringBuffer = new StringBuffer();
        // Closing the old reader first keeps at most one file handle open across taps; a failed
        // close is rethrown unchecked.
        if (this.bufferedReader != null) {
            try {
                this.bufferedReader.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            this.bufferedReader = null;
        }
        File file = new File(filePath);

        try {
            // A file that no longer exists makes FileReader throw, and the tap fails with a
            // RuntimeException.
            this.bufferedReader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void readFileString(int readSize) throws IOException {
        // No file opened yet, or the reader was closed in onPause
        if (this.bufferedReader == null) {
            return;
        }
        String ss;
        // Stops after readSize lines or at end of file; readLine drops line endings, so "\n" is
        // added back, and reads after the end append nothing.
        while(readSize > 0 && (ss = this.bufferedReader.readLine()) != null) {
            this.stringBuffer.append(ss + "\n");
            --readSize;
        }

    }

    public void onPause() {
        super.onPause();

        try {
            // Setting the reader to null makes later bottom reaches do nothing until a button
            // opens the file again.
            if (this.bufferedReader != null) {
                this.bufferedReader.close();
                this.bufferedReader = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
