/*
 * Finds the route-table classes that were generated into the classes directory (args[1]) and reads
 * LogisticsCenter.class from the jar (args[0]). It then rewrites that class's loadRouterMap so
 * that it calls LogisticsCenter.register once per table before returning, and writes the result
 * under the classes directory. The table list must be complete before the rewrite, because the
 * method visitor reads it while the class is copied.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What ARouter's Gradle plugin (arouter-register) does in a phone build: the route tables that
 * arouter-compiler generated are registered in LogisticsCenter.loadRouterMap(), so ARouter.init
 * finds them without scanning the APK's dex files (a JVM run has none).
 * Usage: java -cp asm.jar ArouterRegister.java arouter-api-classes.jar target/classes
 */
public class ArouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] args) throws IOException {
        File classes = new File(args[1]);
        List<String> tables = new ArrayList<>();
        // listFiles gives null when the routes folder is absent; no tables are found then, but the
        // unchanged class is still written out.
        File[] generated = new File(classes, ROUTES).listFiles();
        for (File f : generated == null ? new File[0] : generated) {
            String n = f.getName();
            // Only these three prefixes are registered; any other file in the folder is skipped.
            if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                    || n.startsWith("ARouter$$Interceptors$$")) {
                // For example, "ARouter$$Root$$app.class" becomes
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
                tables.add((ROUTES + "/" + n.substring(0, n.length() - ".class".length())).replace('/', '.'));
            }
        }
        byte[] original;
        try (ZipFile jar = new ZipFile(args[0]); InputStream in = jar.getInputStream(new ZipEntry(CENTER + ".class"))) {
            original = in.readAllBytes();
        }
        // COMPUTE_MAXS recomputes the stack size for the pushed strings; frames are left as read,
        // since no branches are added.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(original).accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls go before every void return, so each exit path of
                        // loadRouterMap registers all tables.
                        if (opcode == Opcodes.RETURN) {
                            for (String table : tables) {
                                super.visitLdcInsn(table);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        // FileOutputStream creates no folders, so the package path must already exist under
        // args[1].
        try (FileOutputStream out = new FileOutputStream(new File(classes, CENTER + ".class"))) {
            out.write(cw.toByteArray());
        }
        System.out.println("arouter-register: " + tables.size() + " route tables registered in LogisticsCenter");
    }
}
