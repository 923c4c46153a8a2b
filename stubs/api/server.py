#!/usr/bin/env python3
"""Replacement of the app's server: answers the calls the app makes, from the data under data/.

`index.php/tables/details/<table>` answers data/tables/<table>.json; `index.php/update_1/<name>`
runs the call <name> of a calls_*.py module beside this file (each has a CALLS dict of functions
that take the posted form and return the body), or else answers data/calls/<name>.json;
`/files/<name>` serves data/files/<name>.

Listens on 127.0.0.1:80 and :443 (a self-signed certificate for the app's host names, and a
truststore for the JVM, are made under run/ at start). State that the calls change (users,
one-time codes, requests) lives in memory and is written to run/store.json after each change;
each one-time code is also written to run/sms/<phone>.txt, the text the phone would receive.
"""
import glob, importlib, json, os, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

from store import DATA, RUN, load, save

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS = [name for line in open(os.path.join(HERE, 'hosts')) if not line.startswith('#')
         for name in line.split()[1:] if name.endswith('.example')]
LOCK = threading.Lock()
CALLS = {}
for module in sorted(glob.glob(os.path.join(HERE, 'calls_*.py'))):
    CALLS.update(importlib.import_module(os.path.basename(module)[:-3]).CALLS)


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
        fixed = os.path.join(DATA, 'calls', os.path.basename(parts[0] if parts else '') + '.json')
        return load(fixed) if len(parts) == 1 and os.path.isfile(fixed) else None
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
            body = json.dumps(body)  # as PHP's json_encode: letters beyond ASCII escaped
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
