/*
 * Renders a Velocity template into an HTML message body. getMsgBody builds a new VelocityEngine
 * per call and loads templates from MnsMetaData's template path when one is set, or from the
 * classpath otherwise, reading and writing GB2312. It copies every map entry into the context,
 * merges, and wraps the output in fixed HTML declaring gb2312. Any exception is logged as a stack
 * trace through WorkflowLog and rethrown.
 */
package com.norlador.ltfp.mns.template;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.MnsMetaData;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * <p>使用Velocity模板生成HTML格式的消息正文</p>
 */
public class TemplateParser {

    public String getMsgBody(String aTemplateFile, HashMap aTmpParam) throws
            Exception {

        try {
            // init velocity engine.
            VelocityEngine ve = new VelocityEngine();
            Properties prop = new Properties();
            // A null, empty or whitespace-only path selects the classpath loader instead.
            if (MnsMetaData.getTempPath() != null &&
                MnsMetaData.getTempPath().trim().length() != 0) {
                prop.setProperty("file.resource.loader.path",
                                 MnsMetaData.getTempPath());
            } else {
                prop.setProperty("resource.loader", "class");
                prop.setProperty("class.resource.loader.class",
                                 "org.apache.velocity.runtime.resource." +
                                 "loader.ClasspathResourceLoader");

            }
            prop.setProperty("input.encoding", "GB2312");
            prop.setProperty("output.encoding", "GB2312");
            ve.init(prop);

            // read template.
            Template t = ve.getTemplate(aTemplateFile);

            // bind info to content
            VelocityContext context = new VelocityContext();
            Set aSet = aTmpParam.keySet();
            Iterator i = aSet.iterator();
            while (i.hasNext()) {
                Object valueName = i.next();
                // The value is looked up by the key's string form, so a key that is not a String
                // generally finds no entry.
                Object value = aTmpParam.get(valueName.toString());
                context.put(valueName.toString(), value);

            }
            StringWriter writer = new StringWriter();
            t.merge(context, writer);
            // The merged text is inserted unescaped inside pre within an H1.
            String msg = "<html><head><meta content=\"zh-cn\">" +
                         "<meta http-equiv=\"Content-Type\" content=" +
                         "\"text/html; charset=gb2312\"></head><body><p>" +
                         "<H1><pre>" + writer + "</pre></H1>" +
                         "</p></body></html>";
            return msg;
        } catch (Exception e) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
            // The original exception is rethrown unchanged after logging.
            throw e;
        }
    }

}
