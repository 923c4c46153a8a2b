"""Prayer towers calls of the stub server: each feed of data/calls/ answered as PHP's json_encode
writes it, letters beyond ASCII escaped (the app reads the body as ISO-8859-1)."""
import json

from store import load


def feed(name):
    return lambda form: json.dumps(load('calls/%s.json' % name))


CALLS = {name: feed(name) for name in ('eng_prayertowers', 'tamil_prayertowers')}
