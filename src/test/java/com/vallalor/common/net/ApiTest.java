package com.vallalor.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.hutool.core.codec.Base64;

import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.mvvm.auth.AgreementViewModel;
import com.vallalor.digitalcard.mvvm.auth.VcAuthViewModel;
import com.vallalor.digitalcard.mvvm.main.apply.FaceCheckViewModel;
import com.vallalor.digitalcard.mvvm.main.apply.LoginByPhoneViewModel;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.IssuingServer;

/**
 * The network layer as the view models use it: Api's services, its redirect setting and the
 * BaseObserver callbacks, against the issuing-server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** A resumed screen's lifecycle, for the requests to be bound to. */
    private static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        Harness.init();
    }

    /**
     * One request per response shape reaches its view model's LiveData: BaseResponse, a bare list,
     * ResponseBody, Response&lt;Void&gt;, an unwrapped bean (AuthRspBean) and ServerApi's envelope.
     * All but the first two name absolute hosts of their own, which dc.api.base sends to the server.
     */
    @Test
    public void eachResponseShapeReachesItsViewModel() throws IOException {
        IssuingServer server = Harness.server();
        FaceCheckViewModel face = new FaceCheckViewModel();
        face.identityVerify(screen, "李四", "110101198805126326");
        VcAuthViewModel auth = new VcAuthViewModel();
        auth.getAuthInfoVersion(screen);
        auth.getServerText(screen, "https://auth.example:36002/authorisation/Union/demo/property.txt");
        AgreementViewModel agreement = new AgreementViewModel();
        agreement.checkFileExist(screen, "https://cards.example:36002/authorisation/Union/demo/privacy_policy.html");
        String[] code = server.newAuthCode(2, "PhoneNumberCredential", "登录示例应用").split("\\\\\\\\");
        AuthStatusReqBean status = new AuthStatusReqBean();
        status.setStatus("1");
        status.setUuid(code[3]);
        auth.uploadAuthByUrl(screen, Base64.decodeStr(code[5]), status);
        LoginByPhoneViewModel phone = new LoginByPhoneViewModel();
        phone.loadCaptcha(screen);

        Harness.await("every answer", () -> face.getIdentityVerify().getValue() != null
                && auth.getTemplateVersionData().getValue() != null
                && auth.getPropertyText().getValue() != null
                && agreement.getFileExist().getValue() != null
                && auth.getUploadStatus().getValue() != null
                && phone.getCaptchaGetIt().getValue() != null);
        assertNull(face.getErrorLiveData().getValue());
        assertEquals("示例应用", auth.getTemplateVersionData().getValue().get(0).getAppName());
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/resources/server/authorisation/Union/demo/property.txt")),
                StandardCharsets.UTF_8), auth.getPropertyText().getValue());
        assertTrue(agreement.getFileExist().getValue());
        // The request has no presentation yet: "false" twice, the second after the one retry.
        assertEquals("3", auth.getUploadStatus().getValue());
        int reports = 0;
        for (String[] report : server.statusReports()) {
            reports += code[3].equals(report[1]) ? 1 : 0;
        }
        assertEquals(2, reports);
        assertNotNull(phone.getCaptchaGetIt().getValue().getSecretKey());
        assertNull(auth.getErrorLiveData().getValue());
    }

    /**
     * Failures reach onFailure: a missing file's 404 (checkFile answers Response&lt;Void&gt;, which
     * Retrofit does not fail by itself), and a closed port, which lands in errorLiveData.
     */
    @Test
    public void failuresReachOnFailure() throws IOException {
        Harness.server();
        AgreementViewModel agreement = new AgreementViewModel();
        agreement.checkFileExist(screen, "https://cards.example:36002/authorisation/Union/none/privacy_policy.html");
        Harness.await("the file check", () -> agreement.getFileExist().getValue() != null);
        assertFalse(agreement.getFileExist().getValue());

        String base = System.getProperty(Api.BASE_PROPERTY);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Api.BASE_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            VcAuthViewModel auth = new VcAuthViewModel();
            auth.getAuthInfoVersion(screen);
            Harness.await("the failure", () -> auth.getErrorLiveData().getValue() != null);
            assertEquals(1111, auth.getErrorLiveData().getValue().type);
            assertNull(auth.getTemplateVersionData().getValue());
        } finally {
            System.setProperty(Api.BASE_PROPERTY, base);
        }
    }
}
