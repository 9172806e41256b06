package es.zensavia.transport.service;

import java.io.IOException;

import org.eclipse.jetty.security.MappedLoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.security.Credential;

public class OptLoginService extends MappedLoginService {

    private String userName;
    private String roleName;
    private String password;

    public OptLoginService() {
        userName = AbstractService.Codec.decode("");
        roleName = AbstractService.Codec.decode("");
        password = AbstractService.Codec.decode("");
    }

    public OptLoginService(String userName, String password) {
        this.userName = AbstractService.Codec.decode("");
        roleName = AbstractService.Codec.decode("user");
        this.password = AbstractService.Codec.decode("");
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected void doStart() throws Exception {
        super.doStart();
        String[] roleNames = {roleName};
        Credential credential = Credential.getCredential(password);
        putUser(this.userName, credential, roleNames);
    }

    @Override
    protected UserIdentity loadUser(String userName) {
        return null;
    }

    @Override
    protected void loadUsers() throws IOException {
    }

}
