package com.soldabex.safe.sdk.internal;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ShellUtils {

    private ShellUtils() {
        throw new AssertionError();
    }

    public static final String SU_COMMAND = "su";
    public static final String SH_COMMAND = "sh";
    public static final String LINE_SEPARATOR = "\n";
    public static final String EXIT_COMMAND = "exit\n";



    /**
     * Root counts as available only when su runs the echo and exits with 0.
     */
    private static boolean isRootAvailable() {
        return runShell(new String[]{"echo root"}, true, false).exitCode == 0;
    }

    private static ExecResult runCommand(String command, boolean isRoot) {
        return runShell(new String[]{command}, isRoot, true);
    }

    private static ExecResult runCommandWithOutput(String command, boolean isRoot, boolean getOutput) {
        return runShell(new String[]{command}, isRoot, getOutput);
    }

    /**
     * 通过shell执行多个命令，并返回结果
     *
     * @param commands 命令列表
     * @param isRoot   true: 使用root用户执行(此时使用 su 命令启动进程)
     * @return {@link ExecResult}
     */
    private static ExecResult runCommands(List<String> commands, boolean isRoot) {
        return runShell(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * Run shell`s commands list.
     *
     * @param commands  The commands list.
     * @param isRoot    If need root.
     * @param isNeedRst If need result data.
     * @return result data.
     */
    private static ExecResult runCommandsWithOutput(List<String> commands, boolean isRoot, boolean isNeedRst) {
        return runShell(commands == null
                ? null
                : commands.toArray(new String[]{}), isRoot, isNeedRst);
    }

    private static ExecResult runCommandArray(String[] commandArray, boolean isRoot) {
        return runShell(commandArray, isRoot, true);
    }

    /**
     * Run shell`s commands array.
     *
     * @param commandArray The commands array.
     * @param isRoot       If need root.
     * @param isNeedRst    if need result data.
     * @return result data.
     */
    private static ExecResult runShell(String[] commandArray, boolean isRoot, boolean isNeedRst) {
        // A null or empty command list returns exit code -1 without starting a process.
        if (commandArray == null || commandArray.length == 0) {
            return new ExecResult(-1,null,null);
        }
        int result = -1;
        DataOutputStream dos = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        Process process = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        try {
            // One shell process runs all commands; su is used when root is requested.
            process = Runtime.getRuntime().exec(isRoot ? SU_COMMAND : SH_COMMAND);
            dos = new DataOutputStream(process.getOutputStream());
            for (String command : commandArray) {
                // Null entries are skipped so the rest of the batch still runs.
                if (command == null) {
                    continue;
                }
                dos.write(command.getBytes());
                dos.writeBytes(LINE_SEPARATOR);
                dos.flush();
            }
            // The exit command ends the shell so waitFor can return.
            dos.writeBytes(EXIT_COMMAND);
            dos.flush();

            // Output is read only after the process exits, so a command writing more than the pipe
            // buffer can block the wait.
            result = process.waitFor();
            if (isNeedRst) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = successResult.readLine()) != null) {
                    // Lines are joined without separators.
                    successMsg.append(line);
                }
                while ((line = errorResult.readLine()) != null) {
                    errorMsg.append(line);
                }
            }
        } catch (IOException e) {
            // On failure the exit code stays -1 and output stays null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // The process is always destroyed, even after a normal exit.
                process.destroy();
            }
        }
        return new ExecResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }

    /**
     * result of command
     * <ul>
     * <li>{@link ExecResult#exitCode} means result of command, 0 means normal, else means error, same to excute in
     * linux shell</li>
     * <li>{@link ExecResult#output} means result of run success</li>
     * <li>{@link ExecResult#errorOutput} means result of run failed</li>
     * </ul>
     */
    public static final class ExecResult {

        /**
         * result of command
         **/
        public int exitCode;
        /**
         * success message of command result
         **/
        public String output;
        /**
         * error message of command result
         **/
        public String errorOutput;

        private ExecResult(int result) {
            this.exitCode = result;
        }

        public ExecResult(int result, String msg, String errorMsg) {
            this.exitCode = result;
            this.output = msg;
            this.errorOutput = errorMsg;
        }
    }
}
