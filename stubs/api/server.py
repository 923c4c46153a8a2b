#!/usr/bin/env python3
"""Replacement of the app's server: answers the calls the app makes, from the data under data/.

Listens on 127.0.0.1:80 and :443 (a self-signed certificate for the app's host names, and a
truststore for the JVM, are made under run/ at start). State that the calls change (users,
one-time codes, requests) lives in memory and is written to run/store.json after each change;
each one-time code is also written to run/sms/<phone>.txt, the text the phone would receive.
"""
import json, os, random, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
RUN = os.path.join(HERE, 'run')
HOSTS = [name for line in open(os.path.join(HERE, 'hosts')) if not line.startswith('#')
         for name in line.split()[1:] if name.endswith('.example')]
LOCK = threading.Lock()


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


STORE = {'users': load('users.json'), 'otps': {}}


def save():
    with open(os.path.join(RUN, 'store.json'), 'w', encoding='utf-8') as f:
        json.dump(STORE, f, indent=1, ensure_ascii=False)


def find_user(key, value):
    return next((u for u in STORE['users'] if u.get(key, '').lower() == value.lower()), None)


def public(user):
    return {k: v for k, v in user.items() if k != 'password'}


# Each call takes the posted form (one value per field) and returns the body to send.
def login(form):
    user = find_user('email', form.get('email', ''))
    if user is None or user['password'] != form.get('password'):
        return 'false'
    return [public(user)]


def validate_email(form):
    return 'true' if find_user('email', form.get('email', '')) else 'false'


def register(form):
    if find_user('email', form.get('email', '')):
        return 'false'
    user = {k: form.get(k, '') for k in ('firstname', 'lastname', 'email', 'phone', 'password')}
    STORE['users'].append(user)
    code = '%04d' % random.randint(0, 9999)
    STORE['otps'][user['phone']] = code
    os.makedirs(os.path.join(RUN, 'sms'), exist_ok=True)
    with open(os.path.join(RUN, 'sms', user['phone'] + '.txt'), 'w') as f:
        f.write('Your OTP is: ' + code)
    return 'true'


def validate_otp(form):
    phone = form.get('phone', '')
    if not phone or STORE['otps'].get(phone) != form.get('otp'):
        return 'false'
    del STORE['otps'][phone]
    return 'true'


def reset_password(form):
    user = find_user('email', form.get('email', ''))
    if user is None or not form.get('password'):
        return 'false'
    user['password'] = form['password']
    return 'true'


CALLS = {'login': login, 'validate_email': validate_email, 'register': register,
         'validate_otp': validate_otp, 'reset_password': reset_password}


def answer(path, form):
    """Body for a path such as /mobile/index.php/update_1/login, or None when unknown."""
    parts = [unquote(p) for p in path.split('/') if p]
    if 'index.php' in parts:
        parts = parts[parts.index('index.php') + 1:]
    if len(parts) == 3 and parts[0].lower() == 'tables' and parts[1] == 'details':
        table = os.path.join(DATA, 'tables', os.path.basename(parts[2]) + '.json')
        return load(table) if os.path.isfile(table) else []
    if parts and parts[0].lower() == 'update_1':
        parts = parts[1:]
    call = CALLS.get(parts[0]) if len(parts) == 1 else None
    if call is None:
        return None
    with LOCK:
        body = call(form)
        save()
    return body


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind='text/html; charset=utf-8'):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def serve(self, form):
        path = urlsplit(self.path).path
        files = os.path.join(DATA, 'files')
        if path.startswith('/files/'):
            name = os.path.join(files, os.path.basename(path))
            if os.path.isfile(name):
                with open(name, 'rb') as f:
                    return self.reply(200, f.read(), 'application/octet-stream')
        body = answer(path, form)
        if body is None:
            return self.reply(404, b'not found')
        if not isinstance(body, str):
            body = json.dumps(body, ensure_ascii=False)
        self.reply(200, body.encode('utf-8'))

    def do_GET(self):
        self.serve({k: v[0] for k, v in parse_qs(urlsplit(self.path).query).items()})

    def do_POST(self):
        data = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        self.serve({k: v[0] for k, v in parse_qs(data, keep_blank_values=True).items()})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.headers.get('Host'), fmt % args))


def certificate():
    cert, key, trust = (os.path.join(RUN, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
    if not os.path.isfile(trust):
        names = ','.join('DNS:' + h for h in HOSTS)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', key,
                        '-out', cert, '-days', '3650', '-subj', '/CN=app.example',
                        '-addext', 'subjectAltName=' + names], check=True, capture_output=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub-server', '-file', cert,
                        '-keystore', trust + '.tmp', '-storepass', 'changeit'], check=True, capture_output=True)
        os.rename(trust + '.tmp', trust)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def main():
    os.makedirs(RUN, exist_ok=True)
    save()
    context = certificate()
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('stub server on 127.0.0.1:80 and :443', flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main()
