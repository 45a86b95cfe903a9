// Stand-in for the platform's kd.bos.svc.util.print.PrtTaskResult: a print task's result and its attached files.
package kd.bos.svc.util.print;

import java.util.ArrayList;
import java.util.List;

public class PrtTaskResult {
    public static class Attach {
        private String fileName;
        private String source;
        private String filePath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }


        public void setSource(String source) {
            this.source = source;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    private String taskId;
    private String orgId;
    private String appId;
    private String userId;
    private String formId;
    private String extType;
    private String diskType;
    private boolean temp;
    private final List<Attach> attach = new ArrayList<>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setFormId(String formId) {
        this.formId = formId;
    }


    public void setExtType(String extType) {
        this.extType = extType;
    }


    public void setDiskType(String diskType) {
        this.diskType = diskType;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public void addAttach(Attach a) {
        attach.add(a);
    }

    public List<Attach> getAttach() {
        return attach;
    }
}
