package com.weldaro.rider.hx;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuUsageMonitor {

    /**
     * Returns the third-to-last field of the first output line whose last field equals pid, plus
     * "%". Returns "0.0%" when no line matches or anything throws.
     */
    public static String getCurrentCpuUsage(String pid) {
        String result  = "0.0%";
        // the pattern is passed as a positional argument so it is never parsed by the shell
        String command = "top -n 1 | grep -- \"$1\"";
        Process process = null;

        try {

            //执行命令
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command, "sh", pid});

            BufferedReader br   = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String         line = null;

            //1812   27999   0%      S   0     2788620K  99768K   sys_ep f76eb000 S /system/bin/cameraserver

            while ((line = br.readLine()) != null) {

                line = line.trim();

                Log.v("CpuUsageMonitor", line);

                String[] array = line.split(" ");

                List<String> datas = new ArrayList<String>();

                for (String a : array) {

                    if (!"".equals(a.trim())) {

                        datas.add(a);

                    }

                }

                // An empty or too-short line throws here, which ends the scan with the default
                // result.
                if (pid.equals(datas.get(datas.size() - 1))) {

                    result = datas.get(datas.size() - 3) + "%";

                    break;

                }

            }

            process.waitFor();

        } catch (Exception e) {

        } finally {
            if (process != null) {
                // destroy() also closes the process's stdin, stdout and stderr streams
                process.destroy();
            }
        }

        return result;
    }

}
